/*
 * A serializable holder for one entry's start, end and alarm times; every field starts null, and
 * no code here parses or builds record bytes.
 */
package com.ibm.manplato.Protocol.Util.StdApps;

import java.io.Serializable;
import java.util.Calendar;

public class DateBookRecordEntry implements Serializable
{
    private Calendar startTime = null;

    private Calendar endTime = null;

    private Calendar alarmTime = null;

    public Calendar getAlarmTime()
    {
        return alarmTime;
    }

    public Calendar getEndTime()
    {
        return endTime;
    }

    public Calendar getStartTime()
    {
        return startTime;
    }

    /**
     * An entry counts as alarmed exactly when a non-null alarm time has been set.
     */
    public boolean hasAlarm()
    {
        return (alarmTime != null);
    }

    public void setAlarmTime(Calendar newValue)
    {
        alarmTime = newValue;
    }

    public void setEndTime(Calendar newValue)
    {
        endTime = newValue;
    }

    public void setStartTime(Calendar newValue)
    {
        startTime = newValue;
    }
}
