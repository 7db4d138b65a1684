// Stand-in for the iFlytek MSC SDK's com.iflytek.cloud.SpeechEvaluator (ISE speech evaluation).
// The evaluation cloud cannot be had here, so this records and judges on the device:
// - startEvaluating records through AudioRecord (parameter "rate", default 16 kHz, 16-bit mono) on
//   a background thread and hands every 1280-byte buffer to onVolumeChanged;
// - the reference text is the text given, or, for the text "ppr_pingce", the paper named by the
//   "res_id" parameter, fetched from GET HttpUrl.BASE_URL + "/psc/ise/paper?res_id=<id>"
//   (text/plain UTF-8). In the text, a line without Chinese characters right after a line with
//   them gives that line's pinyin ("ni3|hao3"), one syllable per character;
// - stopEvaluating ends the recording and returns onResult(result, true): an XML document
//   xml_result / <category> / rec_paper / <category> / sentence / word / syll / phone.
//   The recording is shared out evenly over the reference's syllables (one per Chinese
//   character). A syllable whose share is silent (RMS below SILENCE_RMS) is missed (dp_message 16),
//   otherwise read (dp_message 0) and scored from the level of its share. Each syllable's symbol
//   is its pinyin with the tone number (the given pinyin, else pinyin4j's, with v for ü).
//   Category "topic" (free speech) has no reference text and is scored from the whole recording.
//   It hears only whether a share holds speech: no syllable is marked mispronounced (perr_msg is
//   always 0), so the screens' error dialogs, which open on mispronounced syllables, are not reached
//   through it.
// - all listener calls arrive on the main thread; none arrive after cancel().
package com.iflytek.cloud;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.chinese.mandarin_simulation_test.constant.HttpUrl;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SpeechEvaluator {
    /** Error: the recorder could not be started or failed while recording. */
    private static final int ERROR_AUDIO_RECORD = 20006;
    /** Error: the paper server could not be reached. */
    private static final int ERROR_NO_NETWORK = 20001;
    /** Error: the paper server answered with an error status other than 404. */
    private static final int ERROR_SERVER = 10114;
    /** Error: no paper for res_id (404), or a reference text without Chinese characters. */
    private static final int ERROR_NO_REFERENCE = 68682;
    /** onEvent type carrying the session id. */
    private static final int EVENT_SESSION_ID = 20001;

    /** Bytes handed to onVolumeChanged at a time. */
    private static final int BUFFER_BYTES = 1280;
    /** RMS (of 32768) below which audio counts as silence, about -44 dBFS. */
    private static final double SILENCE_RMS = 200;
    /** Level (dBFS) that earns the top level score. */
    private static final double FULL_LEVEL_DB = -15;

    private static final String PAPER_TEXT = "ppr_pingce";
    private static final String TOPIC = "topic";

    private static final String[] INITIALS = {"zh", "ch", "sh", "b", "p", "m", "f", "d", "t", "n",
            "l", "g", "k", "h", "j", "q", "x", "r", "z", "c", "s", "y", "w"};

    private static SpeechEvaluator sInstance;

    private final Map<String, String> mParams = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile Session mSession;

    private SpeechEvaluator() {
    }

    /**
     * The same instance is always returned, and onInit always reports 0 (success). The SDK's
     * onInit can carry a nonzero code when initialisation fails.
     */
    public static synchronized SpeechEvaluator createEvaluator(Context context, final InitListener listener) {
        if (sInstance == null) {
            sInstance = new SpeechEvaluator();
        }
        if (listener != null) {
            sInstance.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return sInstance;
    }

    /** A null value removes the parameter. */
    public boolean setParameter(String key, String value) {
        // Every key is stored, and true is always returned. Only category, rate, res_id and
        // speech_timeout are ever read. Settings the SDK acts on, such as audio_source (audio
        // written in rather than recorded) and ise_audio_path (saving the recording), have no
        // effect here.
        synchronized (mParams) {
            if (value == null) {
                mParams.remove(key);
            } else {
                mParams.put(key, value);
            }
        }
        return true;
    }

    /** Starts a session (cancelling one still running); returns 0. params is not used. */
    public int startEvaluating(String text, String params, EvaluatorListener listener) {
        cancel();
        Map<String, String> snapshot;
        synchronized (mParams) {
            snapshot = new HashMap<>(mParams);
        }
        Session session = new Session(text, snapshot, listener);
        mSession = session;
        session.start();
        // The result is always 0, and a failure to open the recorder or fetch the paper arrives
        // later through onError. The SDK's startEvaluating can return a nonzero error code when it
        // cannot start.
        return 0;
    }

    /** Ends the recording; the result follows through onResult. */
    public void stopEvaluating() {
        Session session = mSession;
        if (session != null) {
            session.stopRequested = true;
        }
    }

    /** Ends the session without a result; no further listener calls arrive. */
    public void cancel() {
        Session session = mSession;
        if (session != null) {
            session.cancelled = true;
            mSession = null;
        }
    }

    /** True from startEvaluating until the result or error is delivered, or cancel. */
    public boolean isEvaluating() {
        return mSession != null;
    }

    /** One evaluation session: its own thread records, then judges. */
    private final class Session extends Thread {
        private final String text;
        private final Map<String, String> params;
        private final EvaluatorListener listener;
        volatile boolean stopRequested;
        volatile boolean cancelled;

        private final String category;
        private final int sampleRate;
        /** Sum of squared samples and voiced flag per 10 ms frame. */
        private final List<double[]> frames = new ArrayList<>();

        Session(String text, Map<String, String> params, EvaluatorListener listener) {
            super("SpeechEvaluator");
            this.text = text;
            this.params = params;
            this.listener = listener;
            this.category = param("category", "read_sentence");
            this.sampleRate = intParam("rate", 16000);
        }

        private String param(String key, String def) {
            String value = params.get(key);
            return value == null ? def : value;
        }

        private int intParam(String key, int def) {
            try {
                return Integer.parseInt(param(key, String.valueOf(def)).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        @Override
        public void run() {
            String reference = "";
            List<SentenceRef> sentences = new ArrayList<>();
            if (!TOPIC.equals(category)) {
                reference = text == null ? "" : text;
                if (PAPER_TEXT.equals(reference)) {
                    try {
                        reference = fetchPaper(param("res_id", ""));
                    } catch (SpeechError error) {
                        deliverError(error);
                        return;
                    }
                }
                sentences = parseReference(reference, category);
                if (sentences.isEmpty()) {
                    deliverError(new SpeechError(ERROR_NO_REFERENCE, "the reference text has no Chinese characters"));
                    return;
                }
            }

            Boolean endedBySelf = record();
            if (endedBySelf == null || cancelled) {
                return;
            }
            if (endedBySelf) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onEndOfSpeech();
                    }
                });
            }
            final String xml = buildResult(reference, sentences);
            post(new Runnable() {
                @Override
                public void run() {
                    finish();
                    listener.onResult(new EvaluatorResult(xml), true);
                }
            });
        }

        /**
         * Records until stopEvaluating, cancel or speech_timeout. Returns true when it ended by
         * itself (speech_timeout), false on stopEvaluating, null after an error was delivered.
         */
        private Boolean record() {
            AudioRecord recorder;
            try {
                int minBuffer = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);
                recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                        Math.max(minBuffer, BUFFER_BYTES * 4));
            } catch (RuntimeException e) {
                deliverError(new SpeechError(ERROR_AUDIO_RECORD, "cannot open the recorder: " + e));
                return null;
            }
            try {
                if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                    deliverError(new SpeechError(ERROR_AUDIO_RECORD, "the recorder could not be initialised"));
                    return null;
                }
                recorder.startRecording();
                if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    deliverError(new SpeechError(ERROR_AUDIO_RECORD, "the recorder could not start"));
                    return null;
                }
                final Bundle event = new Bundle();
                // The id is built locally from the clock, so it names no server session, unlike
                // the id the SDK reports.
                event.putString("session_id", "ise" + Long.toHexString(System.currentTimeMillis()) + "@local");
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onEvent(EVENT_SESSION_ID, 0, 0, event);
                        listener.onBeginOfSpeech();
                    }
                });

                int timeoutMs = intParam("speech_timeout", -1);
                long maxBytes = timeoutMs > 0 ? (long) sampleRate * 2 * timeoutMs / 1000 : Long.MAX_VALUE;
                long recordedBytes = 0;
                long startNanos = System.nanoTime();
                FrameCounter counter = new FrameCounter(sampleRate / 100);
                while (!stopRequested && !cancelled) {
                    final byte[] buffer = new byte[BUFFER_BYTES];
                    int filled = 0;
                    while (filled < BUFFER_BYTES && !cancelled) {
                        int read = recorder.read(buffer, filled, BUFFER_BYTES - filled);
                        if (read < 0) {
                            deliverError(new SpeechError(ERROR_AUDIO_RECORD, "recording failed: " + read));
                            return null;
                        }
                        filled += read;
                    }
                    if (cancelled) {
                        return null;
                    }
                    counter.add(buffer);
                    final int volume = volumeOf(buffer);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onVolumeChanged(volume, buffer);
                        }
                    });
                    recordedBytes += BUFFER_BYTES;
                    if (recordedBytes >= maxBytes) {
                        return true;
                    }
                    // A recorder that answers faster than real time is held to real time.
                    long dueNanos = startNanos + recordedBytes * 1000000000L / (2L * sampleRate);
                    long waitMs = (dueNanos - System.nanoTime()) / 1000000L;
                    if (waitMs > 0) {
                        try {
                            Thread.sleep(waitMs);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
                return false;
            } finally {
                try {
                    recorder.stop();
                } catch (IllegalStateException ignored) {
                    // never started
                }
                recorder.release();
            }
        }

        /** Splits the PCM into 10 ms frames: {sum of squares, samples, voiced (1) or not (0)}. */
        private final class FrameCounter {
            private final int samplesPerFrame;
            private double sum;
            private int samples;

            FrameCounter(int samplesPerFrame) {
                this.samplesPerFrame = samplesPerFrame;
            }

            void add(byte[] pcm) {
                for (int i = 0; i + 1 < pcm.length; i += 2) {
                    int sample = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
                    sum += (double) sample * sample;
                    samples++;
                    if (samples == samplesPerFrame) {
                        double rms = Math.sqrt(sum / samples);
                        frames.add(new double[]{sum, samples, rms >= SILENCE_RMS ? 1 : 0});
                        sum = 0;
                        samples = 0;
                    }
                }
            }
        }

        private void deliverError(final SpeechError error) {
            post(new Runnable() {
                @Override
                public void run() {
                    finish();
                    listener.onError(error);
                }
            });
        }

        /** Runs r on the main thread unless this session was cancelled or replaced by then. */
        private void post(final Runnable r) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled && mSession == Session.this) {
                        r.run();
                    }
                }
            });
        }

        private void finish() {
            if (mSession == this) {
                mSession = null;
            }
        }

        // ---- judging -------------------------------------------------------------------------

        private String buildResult(String reference, List<SentenceRef> sentences) {
            int frameCount = frames.size();
            StringBuilder body = new StringBuilder();
            Scores paperScores;
            if (TOPIC.equals(category)) {
                paperScores = topicScores();
            } else {
                List<SyllRef> all = new ArrayList<>();
                for (SentenceRef sentence : sentences) {
                    for (WordRef word : sentence.words) {
                        all.addAll(word.sylls);
                    }
                }
                for (int i = 0; i < all.size(); i++) {
                    SyllRef syll = all.get(i);
                    // The split ignores where speech actually falls, whereas the SDK times
                    // syllables from what it recognises. With 300 frames and 6 syllables, each
                    // syllable gets 50 frames (0–50, 50–100, …). A pause early in the reading
                    // therefore shifts every later syllable's share.
                    syll.beg = (int) ((long) i * frameCount / all.size());
                    syll.end = (int) ((long) (i + 1) * frameCount / all.size());
                    judge(syll);
                }
                for (SentenceRef sentence : sentences) {
                    appendSentence(body, sentence);
                }
                paperScores = scoresOf(all);
            }
            StringBuilder xml = new StringBuilder();
            xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<xml_result>\n");
            xml.append("<").append(category).append(" lan=\"cn\" type=\"study\">\n<rec_paper>\n");
            // is_rejected is always false and except_info always 0, so off-text or nonsense speech
            // is never flagged, as the SDK can flag it.
            xml.append("<").append(category)
                    .append(" beg_pos=\"0\" end_pos=\"").append(frameCount)
                    .append("\" time_len=\"").append(frameCount)
                    .append("\" content=\"").append(escape(reference))
                    .append("\" except_info=\"0\" is_rejected=\"false\"");
            appendScores(xml, paperScores, true);
            xml.append(">\n").append(body);
            xml.append("</").append(category).append(">\n</rec_paper>\n</").append(category).append(">\n</xml_result>");
            return xml.toString();
        }

        private void judge(SyllRef syll) {
            double sum = 0;
            double samples = 0;
            int voiced = 0;
            for (int f = syll.beg; f < syll.end; f++) {
                double[] frame = frames.get(f);
                sum += frame[0];
                samples += frame[1];
                voiced += (int) frame[2];
            }
            double rms = samples > 0 ? Math.sqrt(sum / samples) : 0;
            // A syllable counts as read on loudness alone, so any sound in its share, even a wrong
            // word, marks it read. The SDK judges what was actually said.
            syll.read = rms >= SILENCE_RMS;
            syll.level = syll.read ? levelScore(rms) : 0;
            syll.voicedFraction = syll.end > syll.beg ? (double) voiced / (syll.end - syll.beg) : 0;
        }

        /** 60 at the silence threshold up to 100 at FULL_LEVEL_DB and above. */
        private double levelScore(double rms) {
            // The score comes from loudness, not pronunciation as in the SDK. The threshold is
            // about −44.3 dBFS, so an RMS near −30 dBFS gives share (−30 + 44.3) / 29.3 ≈ 0.49 and
            // a score of about 79.5. Missed syllables never get here; they score 0.
            double thresholdDb = toDb(SILENCE_RMS);
            double share = (toDb(rms) - thresholdDb) / (FULL_LEVEL_DB - thresholdDb);
            return 60 + 40 * Math.max(0, Math.min(1, share));
        }

        /**
         * Missed syllables count 0. phone_score: mean level score; tone_score: mean of 60 + 40 x
         * the voiced share of each syllable's audio; integrity_score: share of syllables read;
         * fluency_score: voiced share of the audio the syllables span.
         */
        private Scores scoresOf(List<SyllRef> sylls) {
            Scores scores = new Scores();
            if (sylls.isEmpty()) {
                return scores;
            }
            int read = 0;
            for (SyllRef syll : sylls) {
                if (syll.read) {
                    read++;
                    scores.phone += syll.level;
                    scores.tone += 60 + 40 * syll.voicedFraction;
                }
            }
            scores.phone /= sylls.size();
            scores.tone /= sylls.size();
            scores.integrity = 100.0 * read / sylls.size();
            scores.fluency = 100 * voicedShare(sylls.get(0).beg, sylls.get(sylls.size() - 1).end);
            // These weights and the split between read_syllable/read_word and the other categories
            // are defined only here. The SDK's total_score comes from its own scoring model.
            // Integrity is reported but never enters the total here.
            scores.total = "read_syllable".equals(category) || "read_word".equals(category)
                    ? (scores.phone + scores.tone) / 2
                    : 0.4 * scores.phone + 0.3 * scores.tone + 0.3 * scores.fluency;
            return scores;
        }

        /** Free speech: the whole recording, judged by how much of it is voiced and how loud. */
        private Scores topicScores() {
            Scores scores = new Scores();
            double sum = 0;
            double samples = 0;
            for (double[] frame : frames) {
                if (frame[2] > 0) {
                    sum += frame[0];
                    samples += frame[1];
                }
            }
            double voiced = voicedShare(0, frames.size());
            if (samples > 0) {
                scores.phone = levelScore(Math.sqrt(sum / samples));
                scores.tone = 60 + 40 * voiced;
            }
            scores.fluency = 100 * voiced;
            scores.integrity = 100 * voiced;
            scores.total = 0.4 * scores.phone + 0.3 * scores.tone + 0.3 * scores.fluency;
            return scores;
        }

        private double voicedShare(int beg, int end) {
            if (end <= beg) {
                return 0;
            }
            int voiced = 0;
            for (int f = beg; f < end; f++) {
                voiced += (int) frames.get(f)[2];
            }
            return (double) voiced / (end - beg);
        }

        private void appendSentence(StringBuilder xml, SentenceRef sentence) {
            List<SyllRef> sylls = new ArrayList<>();
            for (WordRef word : sentence.words) {
                sylls.addAll(word.sylls);
            }
            int beg = sylls.get(0).beg;
            int end = sylls.get(sylls.size() - 1).end;
            xml.append("<sentence beg_pos=\"").append(beg).append("\" end_pos=\"").append(end)
                    .append("\" time_len=\"").append(end - beg)
                    .append("\" content=\"").append(escape(sentence.content)).append("\"");
            appendScores(xml, scoresOf(sylls), false);
            xml.append(">\n");
            for (WordRef word : sentence.words) {
                int wordBeg = word.sylls.get(0).beg;
                int wordEnd = word.sylls.get(word.sylls.size() - 1).end;
                StringBuilder symbol = new StringBuilder();
                for (SyllRef syll : word.sylls) {
                    if (symbol.length() > 0) {
                        symbol.append(' ');
                    }
                    symbol.append(syll.symbol);
                }
                xml.append("<word beg_pos=\"").append(wordBeg).append("\" end_pos=\"").append(wordEnd)
                        .append("\" time_len=\"").append(wordEnd - wordBeg)
                        .append("\" content=\"").append(escape(word.content))
                        .append("\" symbol=\"").append(escape(symbol.toString())).append("\">\n");
                for (SyllRef syll : word.sylls) {
                    appendSyll(xml, syll);
                }
                xml.append("</word>\n");
            }
            xml.append("</sentence>\n");
        }

        /** Two phones: the initial (first third of the share) and the final with its tone. */
        private void appendSyll(StringBuilder xml, SyllRef syll) {
            // Only 0 (read) and 16 (missed) ever occur here. The SDK also marks added, repeated
            // and replaced readings with further dp_message values.
            int dp = syll.read ? 0 : 16;
            xml.append("<syll beg_pos=\"").append(syll.beg).append("\" end_pos=\"").append(syll.end)
                    .append("\" time_len=\"").append(syll.end - syll.beg)
                    .append("\" content=\"").append(escape(syll.content))
                    .append("\" symbol=\"").append(escape(syll.symbol))
                    .append("\" rec_node_type=\"paper\" dp_message=\"").append(dp).append("\">\n");
            String letters = syll.symbol.replaceAll("[0-9]+$", "");
            String tone = syll.symbol.substring(letters.length());
            int toneNumber = tone.isEmpty() ? 0 : Integer.parseInt(tone) % 5;
            String initial = "";
            for (String candidate : INITIALS) {
                if (letters.startsWith(candidate) && letters.length() > candidate.length()) {
                    initial = candidate;
                    break;
                }
            }
            String fin = letters.substring(initial.length());
            if (initial.isEmpty()) {
                initial = "_" + (fin.isEmpty() ? "" : fin.substring(0, 1));
            }
            // The split is a fixed rule, while the SDK places phone boundaries from the audio. For
            // a share of frames 30–60, the initial gets 30–40 and the final 40–60.
            int split = syll.beg + (syll.end - syll.beg) / 3;
            appendPhone(xml, initial, syll.beg, split, 0, null, dp);
            appendPhone(xml, fin, split, syll.end, 1, "TONE" + toneNumber, dp);
            xml.append("</syll>\n");
        }

        private void appendPhone(StringBuilder xml, String content, int beg, int end, int isYun,
                                 String monoTone, int dp) {
            xml.append("<phone beg_pos=\"").append(beg).append("\" end_pos=\"").append(end)
                    .append("\" time_len=\"").append(end - beg)
                    .append("\" content=\"").append(escape(content))
                    .append("\" is_yun=\"").append(isYun)
                    .append("\" rec_node_type=\"paper\" dp_message=\"").append(dp)
                    .append("\" perr_msg=\"0\"");
            if (monoTone != null) {
                xml.append(" mono_tone=\"").append(monoTone).append("\"");
            }
            xml.append("/>\n");
        }

        private void appendScores(StringBuilder xml, Scores scores, boolean withIntegrity) {
            xml.append(" total_score=\"").append(format(scores.total))
                    .append("\" phone_score=\"").append(format(scores.phone))
                    .append("\" tone_score=\"").append(format(scores.tone))
                    .append("\" fluency_score=\"").append(format(scores.fluency)).append("\"");
            if (withIntegrity) {
                xml.append(" integrity_score=\"").append(format(scores.integrity)).append("\"");
            }
        }
    }

    // ---- reference text --------------------------------------------------------------------------

    private static String fetchPaper(String resId) throws SpeechError {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(HttpUrl.BASE_URL + "/psc/ise/paper?res_id=" + URLEncoder.encode(resId, "UTF-8"));
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_NOT_FOUND) {
                throw new SpeechError(ERROR_NO_REFERENCE, "no paper for res_id " + resId);
            }
            if (status != HttpURLConnection.HTTP_OK) {
                throw new SpeechError(ERROR_SERVER, "paper server answered " + status);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return new String(out.toByteArray(), StandardCharsets.UTF_8).replace("\uFEFF", "");
        } catch (IOException e) {
            throw new SpeechError(ERROR_NO_NETWORK, "cannot reach the paper server: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Sentences, words and syllables of the reference. read_syllable: one sentence, one word per
     * character. read_word: one sentence, one word per run of characters. Other categories: a
     * sentence per line or per 。！？；!?; ending, one word per character.
     */
    private static List<SentenceRef> parseReference(String text, String category) {
        List<String> lines = new ArrayList<>();
        List<String[]> pinyins = new ArrayList<>();
        for (String line : text.split("\r?\n")) {
            if (line.trim().isEmpty()) {
                continue;
            }
            if (countHan(line) > 0) {
                lines.add(line.trim());
                pinyins.add(null);
            } else if (!lines.isEmpty() && pinyins.get(pinyins.size() - 1) == null) {
                String[] tokens = line.trim().split("[|\\s]+");
                if (tokens.length == countHan(lines.get(lines.size() - 1))) {
                    pinyins.set(pinyins.size() - 1, tokens);
                }
            }
        }

        boolean syllables = "read_syllable".equals(category);
        boolean words = "read_word".equals(category);
        List<SentenceRef> sentences = new ArrayList<>();
        SentenceRef sentence = null;
        for (int l = 0; l < lines.size(); l++) {
            String line = lines.get(l);
            String[] pinyin = pinyins.get(l);
            int hanIndex = 0;
            WordRef word = null;
            StringBuilder sentenceText = new StringBuilder();
            for (int i = 0; i < line.length(); ) {
                int cp = line.codePointAt(i);
                String ch = new String(Character.toChars(cp));
                i += Character.charCount(cp);
                if (sentence == null) {
                    sentence = new SentenceRef();
                    sentences.add(sentence);
                }
                sentenceText.append(ch);
                if (isHan(cp)) {
                    String symbol = pinyin != null ? pinyin[hanIndex] : pinyinOf(cp);
                    hanIndex++;
                    if (word == null || !words) {
                        word = new WordRef();
                        sentence.words.add(word);
                    }
                    word.content += ch;
                    word.sylls.add(new SyllRef(ch, symbol));
                } else {
                    word = null;
                    if (!syllables && !words && "。！？；!?;".contains(ch)) {
                        sentence = closeSentence(sentences, sentence, sentenceText);
                    }
                }
            }
            if (!syllables && !words) {
                sentence = closeSentence(sentences, sentence, sentenceText);
            } else if (sentence != null) {
                sentence.content += (sentence.content.isEmpty() ? "" : "\n") + sentenceText.toString().trim();
            }
        }
        // Sentences made only of punctuation are dropped.
        List<SentenceRef> result = new ArrayList<>();
        for (SentenceRef s : sentences) {
            if (!s.words.isEmpty()) {
                result.add(s);
            }
        }
        return result;
    }

    /** Ends the sentence being built (if any) with the text gathered for it; returns null. */
    private static SentenceRef closeSentence(List<SentenceRef> sentences, SentenceRef sentence, StringBuilder text) {
        if (sentence != null) {
            sentence.content = text.toString().trim();
        }
        text.setLength(0);
        return null;
    }

    private static boolean isHan(int cp) {
        return Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN;
    }

    private static int countHan(String s) {
        int count = 0;
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            if (isHan(cp)) {
                count++;
            }
            i += Character.charCount(cp);
        }
        return count;
    }

    /** pinyin4j's first reading, lower case with the tone number and v for ü; "" if it has none. */
    private static String pinyinOf(int cp) {
        if (Character.charCount(cp) != 1) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITH_TONE_NUMBER);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray((char) cp, format);
            return readings != null && readings.length > 0 ? readings[0] : "";
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return "";
        }
    }

    // ---- helpers ---------------------------------------------------------------------------------

    private static double toDb(double rms) {
        return 20 * Math.log10(Math.max(rms, 1) / 32768.0);
    }

    /** 0 (silence) .. 30 (full scale), as the SDK reports volume. */
    private static int volumeOf(byte[] pcm) {
        double sum = 0;
        int samples = 0;
        for (int i = 0; i + 1 < pcm.length; i += 2) {
            int sample = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            sum += (double) sample * sample;
            samples++;
        }
        double rms = samples > 0 ? Math.sqrt(sum / samples) : 0;
        return (int) Math.max(0, Math.min(30, Math.round((toDb(rms) + 60) / 2)));
    }

    private static String format(double value) {
        return String.format(Locale.US, "%.6f", value);
    }

    /** XML attribute text; ASCII commas are written as character references too. */
    private static String escape(String s) {
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\n': out.append("&#10;"); break;
                case '\r': out.append("&#13;"); break;
                case '\t': out.append("&#9;"); break;
                case ',': out.append("&#44;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    private static final class SentenceRef {
        String content = "";
        final List<WordRef> words = new ArrayList<>();
    }

    private static final class WordRef {
        String content = "";
        final List<SyllRef> sylls = new ArrayList<>();
    }

    private static final class SyllRef {
        final String content;
        final String symbol;
        int beg;
        int end;
        boolean read;
        double level;
        double voicedFraction;

        SyllRef(String content, String symbol) {
            this.content = content;
            this.symbol = symbol;
        }
    }

    private static final class Scores {
        double total;
        double phone;
        double tone;
        double fluency;
        double integrity;
    }
}
