/*
 * Holds one XMLTV programme as Simple XML fills it: the channel, start and stop attributes and the
 * title and desc child elements. The times stay raw strings with no parsing, so any comparison or
 * conversion is left to callers. strict = false skips unknown content, and required = false leaves
 * missing values null.
 */
package com.milenor.custombox.DB;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An XMLTV programme, <programme start stop channel><title/><desc/></programme> (greenDAO table
 * EPG_PROGRAMME_INFO). The times are "yyyyMMddHHmmss +zzzz".
 */
@Root(name = "programme", strict = false)
public class EpgProgrammeInfo {
    /**
     * Not annotated, so parsing never fills it; it is set only through the constructor or setId.
     */
    public Long id;
    @Attribute(name = "channel", required = false)
    public String channelS;
    @Attribute(name = "start", required = false)
    public String startTime;
    @Attribute(name = "stop", required = false)
    public String stopTime;
    @Element(name = "title", required = false)
    public String title;
    @Element(name = "desc", required = false)
    public String desc;

    public EpgProgrammeInfo() {
    }

    public EpgProgrammeInfo(Long id, String channelS, String startTime, String stopTime, String title, String desc) {
        this.id = id;
        this.channelS = channelS;
        this.startTime = startTime;
        this.stopTime = stopTime;
        this.title = title;
        this.desc = desc;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getChannelS() {
        return channelS;
    }

    public void setChannelS(String channelS) {
        this.channelS = channelS;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

}
