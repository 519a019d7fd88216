package com.milenor.custombox.DB;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * An XMLTV guide: <tv> with its <channel> and <programme> elements.
 */
@Root(name = "tv", strict = false)
public class EpgResult {

    /**
     * With required = false, a <tv> without any <channel> still parses; the list is then null, not
     * empty.
     */
    @ElementList(entry = "channel", inline = true, required = false)
    public List<EpgChannelInfo> channelInfolist;

    /**
     * The same holds for <programme>, so check for null before iterating.
     */
    @ElementList(entry = "programme", inline = true, required = false)
    public List<EpgProgrammeInfo> programmeInfoList;
}
