package in.pelvenor.customtype;

/**
 * Resource identifiers used by this library, including the 'typeface'
 * attribute and the TextView styleable that holds it.
 */
public final class R {
    public static final class attr {
        public static final int typeface = 0x7f040344;
    }
    public static final class color {
        public static final int background_light = 0x7f060021;
        public static final int text_disabled_light = 0x7f06008d;
        public static final int text_primary_light = 0x7f06008e;
        public static final int text_secondary_light = 0x7f06008f;
    }
    public static final class dimen {
        public static final int typesize_body1 = 0x7f07012e;
        public static final int typesize_body2 = 0x7f07012f;
        public static final int typesize_button = 0x7f070130;
        public static final int typesize_caption = 0x7f070131;
        public static final int typesize_display1 = 0x7f070132;
        public static final int typesize_display2 = 0x7f070133;
        public static final int typesize_display3 = 0x7f070134;
        public static final int typesize_display4 = 0x7f070135;
        public static final int typesize_headline = 0x7f070136;
        public static final int typesize_menu = 0x7f070137;
        public static final int typesize_subhead = 0x7f070138;
        public static final int typesize_title = 0x7f070139;
    }
    public static final class string {
        public static final int lorem_ipsum_long = 0x7f0f0084;
        public static final int lorem_ipsum_medium = 0x7f0f0085;
        public static final int lorem_ipsum_short = 0x7f0f0086;
    }
    public static final class styleable {
        public static final int[] TextView = {
                0x7f040344
        };
        public static final int TextView_typeface = 0;
    }
}
