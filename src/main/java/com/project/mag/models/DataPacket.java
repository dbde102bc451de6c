/*
 * Holds one decoded device frame: a push-button state, a battery percent and a list of sensor
 * readings. The constructor sets defaults, decodeFromPC parses one frame into the fields, and
 * sensorCount reports how many readings the list holds.
 */
package com.project.mag.models;

import java.util.ArrayList;

public class DataPacket {
    public String pushButtonState;
    public int batteryPercent;
    public ArrayList<Float> sensorsData;
    public ArrayList<Float> temperatureData;

    public DataPacket()
    {
        pushButtonState = "9";
        batteryPercent = 0;
        sensorsData = new ArrayList<>();
        temperatureData = new ArrayList<>();
    }
    public int sensorCount()
    {
        return sensorsData.size();
    }

    /**
     * Fills the packet from one frame "#button,percent,sensor1,...,sensorN$".
     */
    public void decodeFromPC(String frame)
    {
        // Parsing takes the text between the first '#' and the first '$' and splits it on commas.
        // With no '$' the end index is -1 and substring throws; with no '#' parsing starts at
        // index 0.
        String[] fields = frame.substring(frame.indexOf('#') + 1, frame.indexOf('$')).split(",");
        pushButtonState = fields[0];
        batteryPercent = Integer.parseInt(fields[1]);
        // Readings are appended, so decoding twice into one packet gives both frames' values; e.g.
        // "#1,80,0.5,1.2$" gives button "1", battery 80 and readings 0.5 and 1.2.
        for (int i = 2; i < fields.length; i++)
            sensorsData.add(Float.parseFloat(fields[i]));
    }

    @Override
    public String toString() {
        return "DataPacket{" +
                "pushButtonState='" + pushButtonState + '\'' +
                ", batteryPercent=" + batteryPercent +
                ", errors=" + 0 +
                ", sensorsData=" + sensorsData +
                ", temperatureData=" + temperatureData +
                '}';
    }
}
