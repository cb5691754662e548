/*
 * Collects the keys and destination codes that describe a jump. TO_WHERE and TO_WHERE_TYPE are the
 * keys StudyClickHelper.generatorJump writes into a bean, and the nested classes group the string
 * codes that go under TO_WHERE. InSide holds 1001 to 1018 and 1030 to 1039, and InSideWeb holds
 * 2001 to 2018. Other uses an "o" prefix so its codes do not clash with the numeric ones.
 */
package com.quarador.android.ouc.plugins.dealsituation.moduletype.jump;

public class JumpConts {
    public static final String TO_WHERE      = "towhere";
    /**
     * Values for this key appear as the TO_WHERE_TYPE_* constants "1", "2" and "3" in
     * StudyClickHelper.
     */
    public static final String TO_WHERE_TYPE = "towheretype";

    public static final class InSide {

        public static final String STUDY_1001_CONTS = "1001";
        public static final String STUDY_1002_CONTS = "1002";
        public static final String STUDY_1003_CONTS = "1003";
        public static final String STUYD_1004_CONTS = "1004";
        public static final String STUYD_1005_CONTS = "1005";
        public static final String STUDY_1006_CONTS = "1006";
        public static final String STUDY_1007_CONTS = "1007";
        public static final String STUDY_1008_CONTS = "1008";
        public static final String STUDY_1009_CONTS = "1009";
        public static final String STUDY_1010_CONTS = "1010";
        public static final String STUDY_1011_CONTS = "1011";
        public static final String STUDY_1012_CONTS = "1012";
        public static final String STUDY_1013_CONTS = "1013";
        public static final String STUDY_1014_CONTS = "1014";
        public static final String STUDY_1015_CONTS = "1015";
        public static final String STUDY_1016_CONTS = "1016";
        public static final String STUDY_1017_CONTS = "1017";
        public static final String STUDY_1018_CONTS = "1018";
        /**
         * The codes jump from 1018 to 1030, and 1019 to 1029 have no constant here, so a new code
         * in that range needs a new field.
         */
        public static final String STUDY_1030_CONTS = "1030";
        public static final String STUDY_1031_CONTS = "1031";
        public static final String STUDY_1032_CONTS = "1032";
        public static final String STUDY_1033_CONTS = "1033";
        public static final String STUDY_1034_CONTS = "1034";
        public static final String STUDY_1035_CONTS = "1035";
        public static final String STUDY_1036_CONTS = "1036";
        public static final String STUDY_1037_CONTS = "1037";
        public static final String STUDY_1038_CONTS = "1038";
        public static final String STUDY_1039_CONTS = "1039";

    }

    public static final class Other
    {
        /**
         * The "o" prefix keeps these distinct from InSide's "1001" and "1002", which have the same
         * digits.
         */
        public static final String OTHER_1001_CONTS = "o1001";
        public static final String OTHER_1002_CONTS = "o1002";

    }

    public static final class InSideWeb {

        /**
         * Web destinations use the 2xxx range, which overlaps neither InSide nor Other.
         */
        public static final String STUDY_2001_CONTS = "2001";
        public static final String STUDY_2002_CONTS = "2002";
        public static final String STUDY_2003_CONTS = "2003";
        public static final String STUDY_2004_CONTS = "2004";
        public static final String STUDY_2005_CONTS = "2005";
        public static final String STUDY_2006_CONTS = "2006";
        public static final String STUDY_2007_CONTS = "2007";
        public static final String STUDY_2008_CONTS = "2008";
        public static final String STUDY_2009_CONTS = "2009";
        public static final String STUDY_2010_CONTS = "2010";
        public static final String STUDY_2011_CONTS = "2011";
        public static final String STUDY_2012_CONTS = "2012";
        public static final String STUDY_2013_CONTS = "2013";
        public static final String STUDY_2014_CONTS = "2014";
        public static final String STUDY_2015_CONTS = "2015";
        public static final String STUDY_2016_CONTS = "2016";
        public static final String STUDY_2017_CONTS = "2017";
        public static final String STUDY_2018_CONTS = "2018";
    }
}
