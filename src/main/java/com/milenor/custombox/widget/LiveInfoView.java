/*
 * Fills a TV info panel with a channel logo and the title, description and time range of a current
 * and a next programme, taken from one of three sources: a list of EPG programme entries, a
 * Listings object or a Channel. Each public setter first calls clearInfo, so any field its source
 * leaves unset shows blank, then loads the logo with Glide and writes the text it has. EPG entries
 * carry compact timestamp strings that parseEpgTime turns into epoch seconds. The other two
 * sources carry epoch-second strings that formatClockTime renders. Back or Escape hides the panel
 * while it is visible.
 */
package com.milenor.custombox.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.milenor.custombox.DB.ChanSUB;
import com.milenor.custombox.DB.Channel;
import com.milenor.custombox.DB.Epg;
import com.milenor.custombox.DB.EpgProgrammeInfo;
import com.milenor.custombox.DB.Listings;
import com.milenor.custombox.util.Constants;
import com.milenor.custombox.util.CryptoUtil;
import com.milenor.custombox.util.DelayedTask;
import com.milenor.custombox.util.LogUtil;
import com.ontv.mtreamdev.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class LiveInfoView extends FrameLayout {

    @BindView(R.id.tv_current_name)
    TextView tvCurrentName;
    @BindView(R.id.tv_next_name)
    TextView tvNextName;
    @BindView(R.id.tv_next_time)
    TextView tvNextTime;
    @BindView(R.id.tv_next_info)
    ScrollTextView tvNextInfo;
    @BindView(R.id.channel_logo)
    ImageView tvLogo;
    @BindView(R.id.tv_current_time)
    TextView tvCurrentTime;
    @BindView(R.id.tv_current_info)
    ScrollTextView tvCurrentInfo;
    /**
     * Its pending work is cancelled whenever the panel is hidden.
     */
    DelayedTask ticker = new DelayedTask();
    /**
     * Clock format for Listings and Channel times. It differs from the 24-hour format built inside
     * formatTimeRange, so the two paths display times differently.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());

    public LiveInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * The layout must be inflated into this view before ButterKnife.bind, because binding looks up
     * the child views by id and fails if any is missing.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.live_info_view, this);
        ButterKnife.bind(this);
    }

    /**
     * Picks the first two entries whose stop time is still in the future. Entries that have
     * already ended are skipped and do not count. The first match fills the current row, the
     * second fills the next row, and the loop stops at a third. The list is walked in its given
     * order and is not sorted, so an out-of-order list can put a later programme in the current
     * row.
     */
    private void updateNowNext(ChanSUB channel, List<EpgProgrammeInfo> epgProgrammeInfoList) {
        int nowIndex = 0;
        for (int i = 0; i < epgProgrammeInfoList.size(); i++) {
            EpgProgrammeInfo epgProgrammeInfo = epgProgrammeInfoList.get(i);
            String startTime = epgProgrammeInfo.getStartTime();
            String stopTime = epgProgrammeInfo.getStopTime();

            long startTime_long = parseEpgTime(startTime);
            // The current time is converted to seconds so that it compares in the same unit as
            // parseEpgTime's result. An entry whose stop time equals the current second is treated
            // as ended.
            if (parseEpgTime(stopTime) > (new Date().getTime() / 1000)) {
                String sTime = formatTimeRange(startTime_long, parseEpgTime(stopTime));
                if (nowIndex == 0) {
                    tvCurrentTime.setText(sTime);
                    tvCurrentName.setText(epgProgrammeInfo.getTitle());
                    tvCurrentInfo.setText(epgProgrammeInfo.getDesc());
                } else if (nowIndex == 1) {
                    tvNextTime.setText(sTime);
                    tvNextName.setText(epgProgrammeInfo.getTitle());
                    tvNextInfo.setText(epgProgrammeInfo.getDesc());
                } else {
                    break;
                }
                nowIndex++;
            }
        }
    }

    /**
     * Resets all six text fields, but not the logo, so that a source with fewer programmes leaves
     * no stale text from the previous channel.
     */
    private void clearInfo() {
        tvCurrentTime.setText("");
        tvCurrentName.setText("");
        tvCurrentInfo.setText("");
        tvNextTime.setText("");
        tvNextName.setText("");
        tvNextInfo.setText("");
    }

    /**
     * Cancels the ticker before hiding, so no pending task runs against a panel that is gone.
     */
    public void hide() {
        ticker.cancelPending();
        setVisibility(GONE);
    }

    /**
     * Falls back to the cleared fields when the list is null or empty. A non-empty list in which
     * every entry has ended also leaves the text blank.
     */
    public void setChannelEpg(ChanSUB channel, List<EpgProgrammeInfo> epgProgrammeInfoList) {
        clearInfo();
        Glide.with(this.getContext())
                .load(channel.channelThumbnail)
                .into(tvLogo);
        if (epgProgrammeInfoList != null && epgProgrammeInfoList.size() > 0) {
            updateNowNext(channel, epgProgrammeInfoList);
        }
    }

    // Turns "yyyyMMddHHmmss" plus a trailing zone offset into epoch seconds.
    private long parseEpgTime(String time) {
        // Fixed positions: digits 0–13 hold the date and time, position 15 holds the offset sign,
        // 16–17 the offset hours and 18 onward the offset minutes. Position 14 is never read.
        String yearStr = time.substring(0, 4);
        String monthStr = time.substring(4, 6);
        String dayStr = time.substring(6, 8);
        String hourStr = time.substring(8, 10);
        String minStr = time.substring(10, 12);
        String secondStr = time.substring(12, 14);

        String zoneHourStr = time.substring(16, 18);
        String zoneMinStr = time.substring(18);
        // For example, an offset of "+0130" gives 1*3600 + 30*60 = 5400 seconds and "-0130" gives
        // -5400. A string shorter than 19 characters throws StringIndexOutOfBoundsException, and
        // non-digit fields throw NumberFormatException, because nothing here catches either.
        int zoneSecond = (time.charAt(15) == '-' ? -1 : 1) * (Integer.parseInt(zoneHourStr) * 60 * 60 + Integer.parseInt(zoneMinStr) * 60);
        // The fields are read as UTC wall-clock time, so the device time zone does not shift the
        // result before the offset is removed.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Calendar months are zero-based, hence the minus one.
        calendar.set(Integer.parseInt(yearStr), Integer.parseInt(monthStr) - 1, Integer.parseInt(dayStr),
                Integer.parseInt(hourStr), Integer.parseInt(minStr), Integer.parseInt(secondStr));
        // Subtracting the offset turns the local wall-clock time into UTC. For example, 12:00:00
        // at +0100 becomes 11:00:00 UTC.
        return (calendar.getTimeInMillis() / 1000) - zoneSecond;
    }

    private String formatTimeRange(long startTime, long stopTime) {

        // A fresh formatter is built on every call. It uses the device's default time zone, so the
        // displayed range is local time.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // The seconds are multiplied by 1000 because the formatter expects milliseconds. For
        // example, start 3600 and stop 7200 give "01:00--02:00" when the device zone is UTC.
        String startTimeStr = dateFormat.format(startTime * 1000);
        String stopTimeStr = dateFormat.format(stopTime * 1000);
        return startTimeStr + "--" + stopTimeStr;
    }

    /**
     * Shows the first two entries of the listings in their given order, without checking them
     * against the current time. One entry fills only the current row, and zero entries leave both
     * rows blank. If the logo fails to load, the placeholder icon is shown, and the logo is scaled
     * to 100x100.
     */
    public void setListings(Listings listings, String logo, boolean is_encrypted) {
        LogUtil.logInfo(" logo :" + logo);
        clearInfo();
        Glide.with(this.getContext())
                .load(logo)
                .apply(new RequestOptions().placeholder(R.drawable.default_tv_icon).override(100, 100))
                .into(tvLogo);
        List<Epg> epgs = listings.epg_listings;
        // Both branches fill the rows the same way. In the encrypted case the title and
        // description pass through CryptoUtil.base64Decode, while the timestamps are always used
        // as they are.
        if (!is_encrypted) {
            if (epgs.size() < 2) {
                if (epgs.size() > 0) {
                    Epg firstProgramme = epgs.get(0);
                    tvCurrentName.setText(firstProgramme.getTitle());
                    tvCurrentInfo.setText(firstProgramme.getDescription());
                    setTimeRange(tvCurrentTime, firstProgramme.getStart_timestamp(), firstProgramme.getStop_timestamp());
                }
            } else {
                Epg firstProgramme = epgs.get(0);
                tvCurrentName.setText(firstProgramme.getTitle());
                tvCurrentInfo.setText(firstProgramme.getDescription());
                setTimeRange(tvCurrentTime, firstProgramme.getStart_timestamp(), firstProgramme.getStop_timestamp());

                Epg secondProgramme = epgs.get(1);
                tvNextName.setText(secondProgramme.getTitle());
                tvNextInfo.setText(secondProgramme.getDescription());
                setTimeRange(tvNextTime, secondProgramme.getStart_timestamp(), secondProgramme.getStop_timestamp());
            }
        } else {
            if (epgs.size() < 2) {
                if (epgs.size() > 0) {
                    Epg firstProgramme = epgs.get(0);
                    tvCurrentName.setText(CryptoUtil.base64Decode(firstProgramme.getTitle()));
                    tvCurrentInfo.setText(CryptoUtil.base64Decode(firstProgramme.getDescription()));
                    setTimeRange(tvCurrentTime, firstProgramme.getStart_timestamp(), firstProgramme.getStop_timestamp());
                }
            } else {
                Epg firstProgramme = epgs.get(0);
                tvCurrentName.setText(CryptoUtil.base64Decode(firstProgramme.getTitle()));
                tvCurrentInfo.setText(CryptoUtil.base64Decode(firstProgramme.getDescription()));
                setTimeRange(tvCurrentTime, firstProgramme.getStart_timestamp(), firstProgramme.getStop_timestamp());

                Epg secondProgramme = epgs.get(1);
                tvNextName.setText(CryptoUtil.base64Decode(secondProgramme.getTitle()));
                tvNextInfo.setText(CryptoUtil.base64Decode(secondProgramme.getDescription()));
                setTimeRange(tvNextTime, secondProgramme.getStart_timestamp(), secondProgramme.getStop_timestamp());
            }
        }
    }

    /**
     * Leaves the field as clearInfo left it when either bound is empty. When a bound is not a
     * number, the exception is logged and the field also stays unchanged, because the text is only
     * set after both values parse.
     */
    private void setTimeRange(TextView text, String begin, String end) {
        if (!TextUtils.isEmpty(begin) && !TextUtils.isEmpty(end)) {
            try {
                String beginStr = formatClockTime(begin);
                String endStr = formatClockTime(end);
                text.setText(beginStr + "-" + endStr);
            } catch (NumberFormatException exception) {
                LogUtil.logException(exception, "");
            }
        }
    }

    /**
     * Treats the value as epoch seconds. For example, "3600" becomes one hour after the epoch in
     * the device zone, shown as hour, minutes and AM/PM marker.
     */
    private String formatClockTime(String value) throws NumberFormatException {
        long time = Long.valueOf(value);
        return dateFormat.format(new Date(time * 1000));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed only when the panel is visible and gets hidden. Otherwise it goes to
        // the default handling, so Back still reaches the host when the panel is not shown.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
            if (getVisibility() == VISIBLE) {
                hide();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Unlike setListings, the Channel already holds separate current and next fields, so no list
     * is walked. Empty or non-numeric times leave their row's time blank.
     */
    public void setData(Channel channel) {
        LogUtil.logInfo("tvCurrentName : " + channel.current + " logo :" + channel.getLogo());
        clearInfo();
        // The logo string is decrypted with Constants.aesKey passed as both key arguments before
        // Glide loads it. The placeholder icon shows until a load succeeds.
        Glide.with(this.getContext())
                .load(CryptoUtil.aesDecrypt(channel.getLogo(), Constants.aesKey, Constants.aesKey))
                .apply(new RequestOptions().placeholder(R.drawable.default_tv_icon).override(100, 100))
                .into(tvLogo);
        tvCurrentName.setText(channel.current);
        tvNextName.setText(channel.next);
        tvCurrentInfo.setText(channel.desc_current);
        tvNextInfo.setText(channel.desc_next);
        setTimeRange(tvCurrentTime, channel.start_current, channel.end_current);
        setTimeRange(tvNextTime, channel.start_next, channel.end_next);
    }
}
