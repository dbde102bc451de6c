/*
 * Groups four nested two-constant enums for scan settings; the private constructor keeps other
 * classes from creating a Data.
 */
package com.project.mag.models;

public class Data {
    static {
        new Data();
    }

    private Data() {}

    public enum Mode {
        ZIGZAG,
        PARALLEL
    }

    public enum StartOf {
        START,
        END
    }
    public enum Direction {
        START,
        END
    }
    public enum Orientation {
        VERTICAL,
        HORIZONTAL

    }
}
