/*
 * Holds one element of a sentence's DV array from the evaluation response, filled by fastjson when
 * IEvaluatingResultServiceImpl parses that array into a list of these beans. Each field only
 * carries the value of its JSON key, and the nested DVBean holds the elements of this entry's own
 * DV array. Implementing Serializable lets the beans and their nested lists be written with Java
 * serialization, as long as every list element is serializable too.
 */
package com.iflytek.android.rtmp_transfer_service;

import java.io.Serializable;
import java.util.List;

public class EvaluateSingleBean implements Serializable {
    // 字段名与服务端返回的JSON键一致，由fastjson按名称映射
    private List<?> DI;
    /**
     * DI and DR are typed List<?>, so fastjson fills them without a target bean type and callers
     * get untyped elements.
     */
    private List<?> DR;
    private List<DVBean> DV;
    /**
     * EC is an int here but a String in DVBean, and ST is an int here but a double in DVBean, so
     * the same key is read with different types at the two levels.
     */
    private int EC;
    private String ED;
    private double ET;
    private int I;
    private int S;
    private String S1;
    private int ST;
    private String T;

    public String getT() {
        return T;
    }

    public void setT(String T) {
        this.T = T;
    }

    public String getS1() {
        return S1;
    }

    public void setS1(String S1) {
        this.S1 = S1;
    }

    public int getI() {
        return I;
    }

    public void setI(int I) {
        this.I = I;
    }

    public int getST() {
        return ST;
    }

    public void setST(int ST) {
        this.ST = ST;
    }

    public String getED() {
        return ED;
    }

    public void setED(String ED) {
        this.ED = ED;
    }

    public int getEC() {
        return EC;
    }

    public void setEC(int EC) {
        this.EC = EC;
    }

    public int getS() {
        return S;
    }

    public void setS(int S) {
        this.S = S;
    }

    public double getET() {
        return ET;
    }

    public void setET(double ET) {
        this.ET = ET;
    }

    public List<?> getDR() {
        return DR;
    }

    public void setDR(List<?> DR) {
        this.DR = DR;
    }

    public List<DVBean> getDV() {
        return DV;
    }

    public void setDV(List<DVBean> DV) {
        this.DV = DV;
    }

    public List<?> getDI() {
        return DI;
    }

    public void setDI(List<?> DI) {
        this.DI = DI;
    }

    /**
     * Static, so fastjson can instantiate it without an enclosing EvaluateSingleBean instance.
     */
    public static class DVBean implements Serializable {
        private String EC;
        private String ED;
        private double ET;
        private int I;
        private int S;
        private String S1;
        private double ST;
        private String T;

        public String getT() {
            return T;
        }

        public void setT(String T) {
            this.T = T;
        }

        public String getS1() {
            return S1;
        }

        public void setS1(String S1) {
            this.S1 = S1;
        }

        public int getI() {
            return I;
        }

        public void setI(int I) {
            this.I = I;
        }

        public double getST() {
            return ST;
        }

        public void setST(double ST) {
            this.ST = ST;
        }

        public String getED() {
            return ED;
        }

        public void setED(String ED) {
            this.ED = ED;
        }

        public String getEC() {
            return EC;
        }

        public void setEC(String EC) {
            this.EC = EC;
        }

        public int getS() {
            return S;
        }

        public void setS(int S) {
            this.S = S;
        }

        public double getET() {
            return ET;
        }

        public void setET(double ET) {
            this.ET = ET;
        }
    }
}
