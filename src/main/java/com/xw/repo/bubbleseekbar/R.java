package com.xw.repo.bubbleseekbar;

public final class R {

    private R() {
    }

    /**
     * Class for animation resources in this library.
     */
    public static final class anim {
        private anim() {
        }
    }

    /**
     * Class for attr resources in this library.
     */
    public static final class attr {
        private attr() {
        }
    }

    /**
     * Class for bool resources in this library.
     */
    public static final class bool {
        private bool() {
        }
    }

    /**
     * Class for color resources in this library.
     */
    public static final class color {
        private color() {
        }
    }

    /**
     * Class for dimension resources in this library.
     */
    public static final class dimen {
        private dimen() {
        }
    }

    /**
     * Class for drawable resources in this library.
     */
    public static final class drawable {
        private drawable() {
        }
    }

    /**
     * Class for id resources in this library.
     */
    public static final class id {
        private id() {
        }
    }

    /**
     * Class for integer resources in this library.
     */
    public static final class integer {
        private integer() {
        }
    }

    /**
     * Class for layout resources in this library.
     */
    public static final class layout {
        private layout() {
        }
    }

    /**
     * Class for string resources in this library.
     */
    public static final class string {
        private string() {
        }
    }

    /**
     * Class for style resources in this library.
     */
    public static final class style {
        private style() {
        }
    }

    /**
     * Class for styleable resources in this library.
     */
    public static final class styleable {
        public static final int[] a = {
                16842766, 2130968715, 2130968716, 2130968717,
                2130968718, 2130968719, 2130968720, 2130968721,
                2130968722, 2130968723, 2130968724, 2130968725,
                2130968726, 2130968727, 2130968728, 2130968729,
                2130968730, 2130968731, 2130968732, 2130968733,
                2130968734, 2130968735, 2130968736, 2130968737,
                2130968738, 2130968739, 2130968740, 2130968741,
                2130968742, 2130968743, 2130968744, 2130968745,
                2130968746, 2130968747, 2130968748
        };

        private styleable() {
        }
    }
}
