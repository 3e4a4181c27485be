package com.melrevio.androidtools;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f0200e8;
    }
    public static final class string {
        public static final int dialog_gps_disable=0x7f0c00e8;
        public static final int warning_empty_field=0x7f0c00e9;
    }
    public static final class style {
        /** 
        Base application theme, dependent on API level. This theme is replaced
        by AppBaseTheme from res/values-vXX/styles.xml on newer devices.
        
    
            Theme customizations available in newer API levels can go in
            res/values-vXX/styles.xml, while customizations related to
            backward-compatibility can go here.
        <p>Base application theme for API 11+. This theme completely replaces
        AppBaseTheme from BOTH res/values/styles.xml and
        res/values-v11/styles.xml on API 11+ devices.
        </p>
         API 18 theme customizations can go here. 
        */
        public static final int AppBaseTheme=0x7f0a008e;
    }
}
