package com.project.mag.models.scan;

public interface HardwareStateInterface {
}
