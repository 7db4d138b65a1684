/*
 * Turns evaluation-result XML text into entity objects. One parser overload splits a
 * comma-separated string into separate XML documents and maps each document's unit elements to a
 * Unit holding lists of Uparam and Iparam name/value pairs. The other overload walks a fixed
 * nested path down to sentence, word, syll and phone elements and builds a ReadSentence tree from
 * them. Both read their text through parseText. The attribute helpers copy only the attributes
 * that are present and convert numeric ones with Integer or Float parsing. A malformed number
 * therefore throws NumberFormatException out of the public methods, because they catch only
 * DocumentException.
 */
package com.iflytek.chinese.mandarin_simulation_test.utils;

import android.util.Log;

import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.Iparam;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.Phone;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.ReadSentence;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.Sentence;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.Syll;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.Unit;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.Uparam;
import com.iflytek.chinese.mandarin_simulation_test.evaluator_entity.Word;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * XML解析器
 */
public class XMLParserUtil {
    /**
     * Returns one Unit for each comma-separated piece that parses. A piece that fails to parse is
     * logged by printStackTrace and skipped, so for "<r>..</r>, <r>..</r>" with a malformed second
     * piece the list has one entry. The split is purely textual, so each piece must be a complete
     * XML document on its own.
     */
    public static ArrayList<Unit> parser(String xml) {
        ArrayList<Unit> unitList = new ArrayList<>();
        String[] units = xml.split(",");
        for (int i = 0; i < units.length; i++) {
            try {
                // trim drops the whitespace left around a comma, such as the leading space of "
                // <r/>", before the text reaches the XML reader.
                Document document = parseText(units[i].trim());
                // A Unit is created and added even when the root has no unit children; in that
                // case its parameter lists are never set.
                Unit unit = new Unit();
                ArrayList<Uparam> uparams;
                ArrayList<Iparam> iparams;
                //根节点
                Element rootElement = document.getRootElement();
                //根节点的属性(不需要)
                Log.d("TAG", "根节点：" + rootElement.getName());
                Iterator unitIterators = rootElement.elementIterator("unit");
                while (unitIterators.hasNext()) {
                    Element element2 = (Element) unitIterators.next();
                    element2.getName();
                    Iterator uparamIterators = element2.elementIterator("uparam");
                    uparams = new ArrayList<Uparam>();
                    while (uparamIterators.hasNext()) {
                        Element element3 = (Element) uparamIterators.next();
                        Uparam uparam = getUparamElementAttris(element3);
                        uparams.add(uparam);
                    }
                    Iterator iparamIterators = element2.elementIterator("iparam");
                    iparams = new ArrayList<Iparam>();
                    while (iparamIterators.hasNext()) {
                        Element element4 = (Element) iparamIterators.next();
                        Iparam iparam = getIparamElementAttris(element4);
                        iparams.add(iparam);
                    }
                    // These setters run inside the loop, so with several unit elements each pass
                    // replaces the lists. Only the last unit element's uparam and iparam values
                    // end up in the Unit.
                    unit.setIparamList(iparams);
                    unit.setUparamList(uparams);
                }
                unitList.add(unit);
            } catch (DocumentException e) {
                e.printStackTrace();
            }
        }
        return unitList;
    }

    /**
     * 解析xml文本，不加载外部实体
     */
    private static Document parseText(String text) throws DocumentException {
        // A new reader is built on each call, so parses share no reader state.
        SAXReader reader = new SAXReader();
        // The resolver answers every external entity or DTD lookup with empty input. A DOCTYPE
        // that points at an outside file or URL is therefore read as empty instead of being
        // fetched.
        reader.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        // Reads straight from the string; malformed text raises DocumentException to the caller.
        return reader.read(new InputSource(new StringReader(text)));
    }

    /**
     * Copies the name attribute as text and the value attribute as an int; a missing attribute
     * leaves that field as the Uparam constructor set it. A value of "3" gives 3, while "3.5" or
     * "" throws NumberFormatException, which the caller's DocumentException handler does not
     * catch.
     */
    private static Uparam getUparamElementAttris(Element element) {
        Uparam uParam = new Uparam();
        //uparam节点的属性
        Attribute name = element.attribute("name");
        if (name != null) {
            String value = name.getValue();
            uParam.setName(value);
        }
        Attribute value = element.attribute("value");
        if (value != null) {
            String value_str = value.getValue();
            int value_int = Integer.valueOf(value_str);
            uParam.setValue(value_int);
        }
        return uParam;
    }

    /**
     * Applies the same mapping as the uparam helper but fills an Iparam, and the same integer rule
     * applies to value.
     */
    private static Iparam getIparamElementAttris(Element element) {
        Iparam iParam = new Iparam();
        //iparam节点的属性
        Attribute name = element.attribute("name");
        if (name != null) {
            String value = name.getValue();
            iParam.setName(value);
        }
        Attribute value = element.attribute("value");
        if (value != null) {
            String value_str = value.getValue();
            int value_int = Integer.valueOf(value_str);
            iParam.setValue(value_int);
        }
        return iParam;
    }

    /**
     * Follows the path root > type > rec_paper > type, using the given tag name at two levels, and
     * builds one ReadSentence for each innermost match. Each match replaces the previous one, so
     * only the last is returned. For type "t", sentences are found at root/t/rec_paper/t/sentence.
     * Returns null when the text fails to parse or nothing matches that path.
     */
    public static ReadSentence parser(String xml, String type) {
        ReadSentence readSentence = null;
        ArrayList<Sentence> sentenceList = null;
        //解析xml数据
        Document document = null;
        try {
            document = parseText(xml);
            //根节点
            Element rootElement = document.getRootElement();
            //根节点的属性(不需要)
            Log.d("TAG", "根节点：" + rootElement.getName());
            Iterator iterators2 = rootElement.elementIterator(type);
            while (iterators2.hasNext()) {
                Element element2 = (Element) iterators2.next();
                Iterator iterators3 = element2.elementIterator("rec_paper");
                while (iterators3.hasNext()) {
                    Element element3 = (Element) iterators3.next();
                    Iterator iterators4 = element3.elementIterator(type);
                    while (iterators4.hasNext()) {
                        Element element4 = (Element) iterators4.next();
                        // Content and scores come from this element's own attributes before its
                        // children are walked.
                        readSentence = getReadSentenceAttris(element4);

                        Iterator iterators5 = element4.elementIterator("sentence");
                        // A fresh list for each match keeps sentences from earlier matches out of
                        // the returned object.
                        sentenceList = new ArrayList<>();
                        //句子
                        while (iterators5.hasNext()) {
                            Element element5 = (Element) iterators5.next();
                            Sentence sentence = getSentenceAttris(element5);

                            Iterator iterators6 = element5.elementIterator("word");
                            ArrayList<Word> wordList = new ArrayList<>();
                            //词语
                            while (iterators6.hasNext()) {
                                Element element6 = (Element) iterators6.next();
                                Word word = getWordAttris(element6);
                                Iterator iterators7 = element6.elementIterator("syll");
                                ArrayList<Syll> syllList = new ArrayList<>();
                                while (iterators7.hasNext()) {
                                    Element element7 = (Element) iterators7.next();
                                    Syll syll = getSyllAttris(element7);
                                    Iterator iterators8 = element7.elementIterator("phone");
                                    ArrayList<Phone> phoneList = new ArrayList<>();
                                    while (iterators8.hasNext()) {
                                        Element element8 = (Element) iterators8.next();
                                        Phone phone = getPhoneAttris(element8);
                                        phoneList.add(phone);
                                    }
                                    syll.setPhones(phoneList);
                                    syllList.add(syll);
                                    // This runs once per syll with the same list, so the word ends
                                    // up holding all its sylls. A word with no syll children never
                                    // has setSylls called.
                                    word.setSylls(syllList);
                                }
                                wordList.add(word);
                            }
                            sentence.setWords(wordList);
                            sentenceList.add(sentence);
                        }
                        // The list is attached even when empty, so a match without sentence
                        // elements gets an empty list rather than an unset one.
                        readSentence.setSentences(sentenceList);
                    }
                }
            }
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        return readSentence;
    }

    /**
     * Reads content, rec_node_type and mono_tone as text and is_yun and perr_msg as integers.
     * Absent attributes are skipped, and a non-integer is_yun or perr_msg throws
     * NumberFormatException up through the parser.
     */
    private static Phone getPhoneAttris(Element element8) {
        Phone phone = new Phone();
        Attribute content = element8.attribute("content");
        if (content != null) {
            String phoneContent = content.getValue();
            phone.setContent(phoneContent);
        }
        Attribute is_yun = element8.attribute("is_yun");
        if (is_yun != null) {
            String is_yun2 = is_yun.getValue();
            phone.setIs_yun(Integer.valueOf(is_yun2));
        }
        Attribute rec_node_type = element8.attribute("rec_node_type");
        if (rec_node_type != null) {
            String rec_node_type2 = rec_node_type.getValue();
            phone.setRec_node_type(rec_node_type2);
        }
        Attribute mono_tone = element8.attribute("mono_tone");
        if (mono_tone != null) {
            String mono_tone1 = mono_tone.getValue();
            phone.setMono_tone(mono_tone1);
        }
        Attribute perr_msg = element8.attribute("perr_msg");
        if (perr_msg != null) {
            String perr_msg2 = perr_msg.getValue();
            phone.setPerr_msg(Integer.valueOf(perr_msg2));
        }
        return phone;
    }

    /**
     * Copies content, symbol and rec_node_type as text. dp_message must be an integer string, so
     * "16" becomes 16.
     */
    private static Syll getSyllAttris(Element element7) {
        Syll syll = new Syll();
        Attribute content = element7.attribute("content");
        if (content != null) {
            String syllContent = content.getValue();
            syll.setContent(syllContent);
        }
        Attribute symbol = element7.attribute("symbol");
        if (symbol != null) {
            String symbol1 = symbol.getValue();
            syll.setSymbol(symbol1);
        }
        Attribute rec_node_type = element7.attribute("rec_node_type");
        if (rec_node_type != null) {
            String rec_node_type1 = rec_node_type.getValue();
            syll.setRec_node_type(rec_node_type1);
        }
        Attribute dp_message = element7.attribute("dp_message");
        if (dp_message != null) {
            String dp_message2 = dp_message.getValue();
            syll.setDp_message(Integer.parseInt(dp_message2));
        }
        return syll;
    }

    /**
     * Only content and symbol are read; any other word attributes are ignored.
     */
    private static Word getWordAttris(Element element6) {
        Word word = new Word();
        Attribute content = element6.attribute("content");
        if (content != null) {
            String wordContent = content.getValue();
            word.setContent(wordContent);
        }
        Attribute symbol = element6.attribute("symbol");
        if (symbol != null) {
            String symbol2 = symbol.getValue();
            word.setSymbol(symbol2);
        }
        return word;
    }

    /**
     * The four scores are parsed with Float.valueOf, so "85.5" gives 85.5f and a non-numeric
     * string throws NumberFormatException.
     */
    private static Sentence getSentenceAttris(Element element5) {
        Sentence sentence = new Sentence();
        Attribute content = element5.attribute("content");
        if (content != null) {
            String sentContent = content.getValue();
            sentence.setContent(sentContent);
        }
        Attribute fluency_score = element5.attribute("fluency_score");
        if (fluency_score != null) {
            String fluency_score2 = fluency_score.getValue();
            sentence.setFluency_score(Float.valueOf(fluency_score2));
        }
        Attribute total_score = element5.attribute("total_score");
        if (total_score != null) {
            String total_score2 = total_score.getValue();
            sentence.setTotal_score(Float.valueOf(total_score2));
        }
        Attribute tone_score = element5.attribute("tone_score");
        if (tone_score != null) {
            String tone_score2 = tone_score.getValue();
            sentence.setTone_score(Float.valueOf(tone_score2));
        }
        Attribute phone_score = element5.attribute("phone_score");
        if (phone_score != null) {
            String phone_score2 = phone_score.getValue();
            sentence.setPhone_score(Float.valueOf(phone_score2));
        }
        return sentence;
    }

    /**
     * Reads content plus five float scores: fluency, integrity, total, tone and phone. Unlike the
     * sentence level, this level also carries integrity_score.
     */
    private static ReadSentence getReadSentenceAttris(Element element4) {
        ReadSentence readSentence = new ReadSentence();
        //readSentence的属性(需要)
        Attribute content = element4.attribute("content");
        if (content != null) {
            String content2 = content.getValue();
            readSentence.setContent(content2);
        }
        Attribute fluency_score = element4.attribute("fluency_score");
        if (fluency_score != null) {
            String fluency_score2 = fluency_score.getValue();
            readSentence.setFluency_score(Float.valueOf(fluency_score2));
        }
        Attribute integrity_score = element4.attribute("integrity_score");
        if (integrity_score != null) {
            String integrity_score2 = integrity_score.getValue();
            readSentence.setIntegrity_score(Float.valueOf(integrity_score2));
        }
        Attribute total_score = element4.attribute("total_score");
        if (total_score != null) {
            String total_score2 = total_score.getValue();
            readSentence.setTotal_score(Float.valueOf(total_score2));
        }
        Attribute tone_score = element4.attribute("tone_score");
        if (tone_score != null) {
            String tone_score2 = tone_score.getValue();
            readSentence.setTone_score(Float.valueOf(tone_score2));
        }
        Attribute phone_score = element4.attribute("phone_score");
        if (phone_score != null) {
            String phone_score2 = phone_score.getValue();
            readSentence.setPhone_score(Float.valueOf(phone_score2));
        }
        return readSentence;
    }
}
