/*
 * Every constant is a static final built once, when the class is first initialised, from BASE_URL
 * by plain string joining, so changing mandarin.server.url after that point has no effect on any
 * address. Three groups hang off the base: resources under /psc/res/, web pages under /psc/page/
 * and API calls under /psc/api/, plus an RTMP address made from the base's host alone.
 */
package com.iflytek.chinese.mandarin_simulation_test.constant;

/**
 * The server address is the one setting: the system property mandarin.server.url (default
 * http://localhost:18080); every address here is built from it.
 */
public class HttpUrl {
    /**
     * The value is used verbatim: a trailing slash gives a double slash before psc, and a value
     * URI.create cannot parse makes initialisation of this class fail.
     */
    public static final String BASE_URL = System.getProperty("mandarin.server.url", "http://localhost:18080");

    /**
     * Ends in a slash, so a relative resource path is appended directly; erwei_code below is this
     * same prefix plus its file name.
     */
    public static final String RESOURCE_BASE_URL = BASE_URL + "/psc/res/";

    private static final String API = BASE_URL + "/psc/api/";

    public static final String report_url = BASE_URL + "/psc/page/report";
    public static final String createCard = BASE_URL + "/psc/page/createCard";
    public static final String erwei_code = BASE_URL + "/psc/res/erwei_code.png";

    public static final String PingCe_ServerUrl = "rtmp://" + java.net.URI.create(BASE_URL).getHost() + "/pingce";

    /**
     * Each string after API is the server's path name and must be kept letter for letter, odd
     * spellings included; only the Java constant names are free to change.
     */
    public static final String acheive_tts_audio = API + "acheive_tts_audio";
    public static final String check_userTelephone_isBind = API + "check_userTelephone_isBind";
    public static final String do_other_login = API + "do_other_login";
    public static final String do_three_login = API + "do_three_login";
    public static final String evaluateResult = API + "evaluateResult";
    public static final String examRecordInfoUpload = API + "examRecordInfoUpload";
    public static final String fileServiceInfo = API + "fileServiceInfo";
    public static final String forget_get_AuthCode = API + "forget_get_AuthCode";
    public static final String forget_next = API + "forget_next";
    public static final String forget_pass_reset = API + "forget_pass_reset";
    public static final String getPay_Information = API + "getPay_Information";
    public static final String getVefiry_code = API + "getVefiry_code";
    public static final String get_VIP_times = API + "get_VIP_times";
    public static final String get_exam_number = API + "get_exam_number";
    public static final String get_home_image_url = API + "get_home_image_url";
    public static final String get_person_information = API + "get_person_information";
    public static final String get_place_list = API + "get_place_list";
    public static final String get_question = API + "get_question";
    public static final String get_report_id = API + "get_report_id";
    public static final String hide_function = API + "hide_function";
    public static final String home_recommend = API + "home_recommend";
    public static final String jichuxuexi_compared_sound_study = API + "jichuxuexi_compared_sound_study";
    public static final String jichuxuexi_zici_study = API + "jichuxuexi_zici_study";
    public static final String lastStudyRecord = API + "lastStudyRecord";
    public static final String login_new = API + "login_new";
    public static final String login_new_changyan_binding = API + "login_new_changyan_binding";
    public static final String login_new_getAuthCode = API + "login_new_getAuthCode";
    public static final String login_user = API + "login_user";
    public static final String new_recharge_record = API + "new_recharge_record";
    public static final String person_center_reset_password = API + "person_center_reset_password";
    public static final String prePayFor = API + "prePayFor";
    public static final String propositionalSpeech_url = API + "propositionalSpeech_url";
    public static final String propositionalSpeech_url_detail = API + "propositionalSpeech_url_detail";
    public static final String queryHighScore = API + "queryHighScore";
    public static final String queryTestCount = API + "queryTestCount";
    public static final String queryTestCount2 = API + "queryTestCount2";
    public static final String query_last_read_charpter = API + "query_last_read_charpter";
    public static final String reset_nickName = API + "reset_nickName";
    public static final String studyRecordInfoUpload = API + "studyRecordInfoUpload";
    public static final String study_chapter_getContent = API + "study_chapter_getContent";
    public static final String study_chapter_readList = API + "study_chapter_readList";
    public static final String third_part_login = API + "third_part_login";
    public static final String update_email = API + "update_email";
    public static final String update_user = API + "update_user";
    public static final String update_user_place = API + "update_user_place";
    public static final String update_version = API + "update_version";
    public static final String update_version_new = API + "update_version_new";
    public static final String upload_headImg = API + "upload_headImg";
    public static final String upload_speex_file = API + "upload_speex_file";
    public static final String upload_study_record = API + "upload_study_record";
    public static final String upload_study_time = API + "upload_study_time";
    public static final String user_new_register = API + "user_new_register";
    public static final String URL_Evaluate = API + "URL_Evaluate";
}
