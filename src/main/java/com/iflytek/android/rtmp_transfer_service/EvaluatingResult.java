/*
 * Carries one parsed evaluation result from IEvaluatingResultServiceImpl to a task monitor. It
 * holds the scores and error code as strings read from the response, the raw response text, and
 * three per-sentence lists built from each sentence's DV array. Score fields keep the text exactly
 * as returned, so callers must parse them before doing arithmetic and may get null for a missing
 * key. Every field is set through plain setters with no validation.
 */
package com.iflytek.android.rtmp_transfer_service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EvaluatingResult implements Serializable{
    private String AccuracyScore;
    private String ErrorCode;
    private String integrity_score;
    private String phone_score;
    private String tone_score;
    private String score;
    /**
     * ecList, pinyinList and beanList are parallel: index i is a sentence and index j an element
     * of its DV array, so ecList.get(1).get(2), pinyinList.get(1).get(2) and
     * beanList.get(1).get(2) describe the same element; all three stay null when sentence parsing
     * fails.
     */
    ArrayList<ArrayList<Integer>> ecList;
    ArrayList<ArrayList<String>> pinyinList;
    List<List<EvaluateSingleBean>> beanList;

    private String originalData;
    private String FluencyScore;
    public String getAccuracyScore() {
        return AccuracyScore;
    }

    public void setAccuracyScore(String accuracyScore) {
        AccuracyScore = accuracyScore;
    }

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    public String getIntegrity_score() {
        return integrity_score;
    }

    public void setIntegrity_score(String integrity_score) {
        this.integrity_score = integrity_score;
    }

    public String getPhone_score() {
        return phone_score;
    }

    public void setPhone_score(String phone_score) {
        this.phone_score = phone_score;
    }

    public String getTone_score() {
        return tone_score;
    }

    public void setTone_score(String tone_score) {
        this.tone_score = tone_score;
    }


    public List<List<EvaluateSingleBean>> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<List<EvaluateSingleBean>> beanList) {
        this.beanList = beanList;
    }

    public ArrayList<ArrayList<Integer>> getEcList() {
        return ecList;
    }

    public void setEcList(ArrayList<ArrayList<Integer>> ecList) {
        this.ecList = ecList;
    }

    public ArrayList<ArrayList<String>> getPinyinList() {
        return pinyinList;
    }

    public void setPinyinList(ArrayList<ArrayList<String>> pinyinList) {
        this.pinyinList = pinyinList;
    }
    public EvaluatingResult() {
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
    public String getOriginalData() {
        return originalData;
    }

    public void setOriginalData(String originalData) {
        this.originalData = originalData;
    }



    public String getFluencyScore() {
        return FluencyScore;
    }

    public void setFluencyScore(String fluencyScore) {
        FluencyScore = fluencyScore;
    }
    @Override
    public String toString() {
        // Prints only ErrorCode, score and originalData; the other scores and the three lists are
        // left out.
        return "EvaluatingResult{" +
                "ErrorCode='" + ErrorCode + '\'' +
                ", score='" + score + '\'' +
                ", originalData='" + originalData + '\'' +
                '}';
    }
}
