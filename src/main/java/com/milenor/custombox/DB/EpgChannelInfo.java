/*
 * Holds one XMLTV channel, filled by Simple XML from the id attribute and the display-name child
 * element. strict = false makes the parser skip any other attributes or children, and required =
 * false leaves a missing value null instead of failing.
 */
package com.milenor.custombox.DB;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An XMLTV channel, <channel id=".."><display-name>..</display-name></channel> (greenDAO table
 * EPG_CHANNEL_INFO).
 */
@Root(name = "channel", strict = false)
public class EpgChannelInfo {
    /**
     * Not annotated, so the XML parser never sets it; it is the database row id, filled by
     * EpgChannelInfoDao after insert.
     */
    public Long id;
    @Attribute(name = "id", required = false)
    public String channelId;
    @Element(name = "display-name", required = false)
    public String displayName;

    public EpgChannelInfo() {
    }

    public EpgChannelInfo(Long id, String channelId, String displayName) {
        this.id = id;
        this.channelId = channelId;
        this.displayName = displayName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

}
