package com.project.mag;

@SuppressWarnings("all")
public final class R {

    private R() {
    }

    public static final class anim {

        private anim() {
        }

    }

    public static final class animator {

        private animator() {
        }

    }

    public static final class array {

        private array() {
        }

    }

    public static final class attr {

        private attr() {
        }

    }

    public static final class bool {

        private bool() {
        }

    }

    public static final class color {

        private color() {
        }

    }

    public static final class dimen {

        private dimen() {
        }

    }

    public static final class drawable {

        private drawable() {
        }

    }

    public static final class font {

        private font() {
        }

    }

    public static final class fraction {

        private fraction() {
        }

    }

    public static final class id {

        private id() {
        }

    }

    public static final class integer {

        private integer() {
        }

    }

    public static final class interpolator {

        private interpolator() {
        }

    }

    public static final class layout {

        private layout() {
        }

    }

    public static final class menu {

        private menu() {
        }

    }

    public static final class mipmap {

        private mipmap() {
        }

    }

    public static final class plurals {

        private plurals() {
        }

    }

    public static final class raw {

        private raw() {
        }

    }

    public static final class string {

        private string() {
        }

    }

    public static final class style {

        private style() {
        }

    }

    public static final class styleable {

        private styleable() {
        }

        public static final int[] attributeIds = {
                2130968927, 2130968928, 2130968929, 2130968930, 2130968931, 2130968932,
                2130968933, 2130968934, 2130968935, 2130968936, 2130968937, 2130968938,
                2130968939, 2130968940, 2130968941, 2130968942, 2130968943, 2130968944,
                2130968945, 2130968946, 2130968947, 2130968948, 2130968949, 2130968950,
                2130968951, 2130968952, 2130968953};

    }

    public static final class xml {

        private xml() {
        }

    }

}
