/*
 * Converts one date book record between its byte layout and its fields. The constructor that takes
 * a DLPRecord copies the record header and parses the data, and getData rebuilds the bytes from
 * the current fields on each call. The layout is start and end hour and minute, a two-byte date,
 * and a flags byte plus pad. Then come the optional alarm, repeat and exception sections and the
 * null-terminated description and note, each present only when its flag bit is set.
 * setExceptionList keeps the exception count and the date array in step, so it must run before any
 * setExceptionDate.
 */
package com.ibm.manplato.Protocol.Util.StdApps;

import com.ibm.manplato.Protocol.Util.DLPRecord;
import com.ibm.manplato.Protocol.Util.DLP_Date;
import com.ibm.manplato.Tools.StringManipulator;
import com.ibm.manplato.Tools.UnsignedByte;

import java.util.Calendar;

public class DateBookRecord extends DLPRecord
{
    /**
     * Bits of the flags byte at offset 6. Each marks an optional section that follows, in the
     * order alarm, repeat, exceptions, description, note.
     */
    private final int ALARM_FLAG = 0x40;

    private final int REPEAT_FLAG = 0x20;

    private final int NOTE_FLAG = 0x10;

    private final int EXCEPT_FLAG = 0x08;

    private final int DESC_FLAG = 0x04;

    /**
     * Values of the repeat type byte. REPEAT_NONE means no repeat section is written or read.
     */
    public final static byte REPEAT_NONE = 0;

    public final static byte REPEAT_DAILY = 1;

    public final static byte REPEAT_WEEKLY = 2;

    public final static byte REPEAT_MONTHLY_BY_DAY = 3;

    public final static byte REPEAT_MONTHLY_BY_DATE = 4;

    public final static byte REPEAT_YEARLY = 5;

    /**
     * Alarm advance units. toString prints any unit other than minutes or hours as days.
     */
    public final static byte ALARM_ADV_MINUTES = 0;

    public final static byte ALARM_ADV_HOURS = 1;

    public final static byte ALARM_ADV_DAYS = 2;

    private Calendar startDate;

    private Calendar endDate;

    private boolean alarmed;

    private int alarmAdvance;

    private byte alarmAdvanceUnit;

    private byte repeatType;

    private Calendar repeatEndDate;

    private byte repeatFrequency;

    private byte repeatOn;

    private byte repeatStartOfWeek;

    /**
     * A count of exception dates, not a list. setExceptionList sizes exceptionDates to match it.
     */
    private int exceptionList;

    private Calendar[] exceptionDates;

    private String description = null;

    private String note = null;

    /**
     * When true, all four time bytes are written as 0xFF and the time of day in startDate and
     * endDate is not used.
     */
    private boolean untimed;

    public DateBookRecord()
    {
        super();
        description = "";
        note = "";
    }

    /**
     * Copies the header fields of the given record and parses its data. Throws
     * IllegalArgumentException when the data is shorter than the flags call for.
     */
    public DateBookRecord(DLPRecord record)
    {
        super();
        recordID = record.getRecordID();
        index = record.getIndex();
        recordSize = record.getRecordSize();
        attributes = record.getAttributes();
        category = record.getCategory();
        data = record.getData();
        parseFields();
    }

    /**
     * Sizes the array first, then fills it in one pass. Example: an untimed record with no alarm,
     * repeat or exceptions, an empty note and the description "Lunch" needs 8 + 5 + 1 = 14 bytes.
     */
    private void generateData()
    {
        // calculate size
        int size = 2 + 2 + 2 + 2; // for date times
        if (isAlarmed())
            size += 2; // for alarm
        if (getRepeatType() != REPEAT_NONE)
            size += 2 + 2 + 1 + 1 + 1 + 1; // for repeat
        if (getExceptionList() != 0)
            size += 2 + 2 * exceptionList; // for exceptions
        if ((getNote() != null) && (getNote().length() != 0))
            size += getNote().getBytes().length + 1; // for note
        // A null description becomes empty, so every record carries at least the one-byte
        // description terminator.
        if (getDescription() == null)
            setDescription("");
        size += getDescription().getBytes().length + 1;
        data = new byte[size];

        // fill up data
        int i = 0;
        int date;

        // do start/end times
        if (isUntimed()) {
            // 0xFF in every time byte marks an untimed event. The parser tests only the start hour
            // and minute.
            data[i++] = (byte) 0xFF;
            data[i++] = (byte) 0xFF;
            data[i++] = (byte) 0xFF;
            data[i++] = (byte) 0xFF;
        } else {
            // A timed event needs non-null startDate and endDate here. The date below reads
            // startDate even when the event is untimed.
            data[i++] = (byte) startDate.get(Calendar.HOUR_OF_DAY);
            data[i++] = (byte) startDate.get(Calendar.MINUTE);
            data[i++] = (byte) endDate.get(Calendar.HOUR_OF_DAY);
            data[i++] = (byte) endDate.get(Calendar.MINUTE);
        }

        // do date
        date = DLP_Date.calendar2DateType(startDate);
        data[i++] = (byte) ((date & 0xFF00) / 256);
        data[i++] = (byte) ((date & 0xFF) / 1);

        // do flags
        int flags = 0;
        // Placeholders for the flags byte and its pad. The real flags are patched into data[6]
        // once every section is known.
        data[i++] = 0;
        data[i++] = 0;

        // do alarm
        if (isAlarmed()) {
            flags |= ALARM_FLAG;
            // The advance is cut to one byte, so values above 255 wrap. The parser reads it back
            // as 0-255.
            data[i++] = (byte) getAlarmAdvance();
            data[i++] = getAlarmAdvanceUnit();
        }

        // do repeat
        if (getRepeatType() != REPEAT_NONE) {
            flags |= REPEAT_FLAG;
            data[i++] = getRepeatType();
            data[i++] = 0; // pad
            // A missing end date is written as 0xFFFF, which the parser turns back into null.
            if (getRepeatEndDate() == null) {
                data[i++] = (byte) 0xFF;
                data[i++] = (byte) 0xFF;
            } else {
                date = DLP_Date.calendar2DateType(getRepeatEndDate());
                data[i++] = (byte) ((date & 0xFF00) / 256);
                data[i++] = (byte) ((date & 0xFF) / 1);
            }
            data[i++] = getRepeatFrequency();
            data[i++] = getRepeatOn();
            data[i++] = getRepeatStartOfWeek();
            data[i++] = 0; // pad
        }

        // do exceptions
        if (getExceptionList() != 0) {
            flags |= EXCEPT_FLAG;
            // The count is written as two bytes, high byte first, followed by two bytes per date,
            // matching the 2 + 2 * count reserved above.
            data[i++] = (byte) ((getExceptionList() & 0xFF00) / 256);
            data[i++] = (byte) ((getExceptionList() & 0xFF) / 1);
            for (int j = 0; j < getExceptionList(); j++) {
                date = DLP_Date.calendar2DateType(getExceptionDate(j));
                data[i++] = (byte) ((date & 0xFF00) / 256);
                data[i++] = (byte) ((date & 0xFF) / 1);
            }
        }

        // do description
        flags |= DESC_FLAG;
        byte temp[] = getDescription().getBytes();
        for (int j = 0; j < temp.length; j++)
            data[i++] = temp[j];
        data[i++] = 0; // null terminator

        // do note - if there is one
        if ((getNote() != null) && (getNote().length() != 0)) {
            flags |= NOTE_FLAG;
            temp = getNote().getBytes();
            for (int j = 0; j < temp.length; j++)
                data[i++] = temp[j];
            data[i++] = 0; // null terminator
        }

        // set flags
        data[6] = (byte) flags;
        data[7] = 0; // pad

        // The record size becomes the number of bytes actually written.
        setRecordSize((char) i);
    }

    public int getAlarmAdvance()
    {
        return alarmAdvance;
    }

    public byte getAlarmAdvanceUnit()
    {
        return alarmAdvanceUnit;
    }

    /**
     * Rebuilds data from the fields on every call, so changes made through the setters are
     * included.
     */
    public byte[] getData()
    {
        generateData();
        return data;
    }

    public String getDescription()
    {
        return description;
    }

    public Calendar getEndDate()
    {
        return endDate;
    }

    /**
     * The index wraps modulo the count: with 3 exceptions, index 5 reads slot 2.
     */
    public Calendar getExceptionDate(int exceptionIndex)
    {
        return exceptionDates[exceptionIndex % getExceptionList()];
    }

    public int getExceptionList()
    {
        return exceptionList;
    }

    public String getNote()
    {
        return note;
    }

    public Calendar getRepeatEndDate()
    {
        return repeatEndDate;
    }

    public byte getRepeatFrequency()
    {
        return repeatFrequency;
    }

    public byte getRepeatOn()
    {
        return repeatOn;
    }

    public byte getRepeatStartOfWeek()
    {
        return repeatStartOfWeek;
    }

    public byte getRepeatType()
    {
        return repeatType;
    }

    public Calendar getStartDate()
    {
        return startDate;
    }

    public boolean isAlarmed()
    {
        return alarmed;
    }

    public boolean isUntimed()
    {
        return untimed;
    }

    /**
     * Reads the sections in the same order generateData writes them, checking each length with
     * checkAvailable before reading. Sections whose flag is clear get default values.
     */
    private void parseFields()
    {
        int i = 0;
        int flags, temp;
        checkAvailable(i, 8);
        int start_hour = data[i++] & 0xFF;
        int start_min = data[i++] & 0xFF;
        int end_hour = data[i++] & 0xFF;
        int end_min = data[i++] & 0xFF;
        // Both calendars are built from the same two date bytes at offset 4; they differ only in
        // the hour and minute set below.
        startDate = DLP_Date.dateType2Calendar(data, i);
        endDate = DLP_Date.dateType2Calendar(data, i);

        // check this special date, which indicates that this event has no time
        // associated
        if ((start_hour == 0xFF) && (start_min == 0xFF)) {
            setUntimed(true);
        } else {
            startDate.set(Calendar.HOUR_OF_DAY, start_hour);
            startDate.set(Calendar.MINUTE, start_min);
            endDate.set(Calendar.HOUR_OF_DAY, end_hour);
            endDate.set(Calendar.MINUTE, end_min);
            setUntimed(false);
        }

        // Skips the two date bytes that were read into the calendars above.
        i += 2;

        // now parse flags
        flags = data[i++] & 0xFF;
        i++; // pad

        // check flags for alarm flag
        if ((flags & ALARM_FLAG) != 0) {
            checkAvailable(i, 2);
            setAlarmed(true);
            setAlarmAdvance(data[i++] & 0xFF);
            setAlarmAdvanceUnit(data[i++]);
        } else {
            setAlarmed(false);
            setAlarmAdvance(0);
            setAlarmAdvanceUnit((byte) 0);
        }

        // check flags for repeat flag
        if ((flags & REPEAT_FLAG) != 0) {
            checkAvailable(i, 8);
            setRepeatType(data[i++]);
            i++; // pad
            // 0xFFFF, two 0xFF bytes, stands for no end date, as written by generateData.
            temp = UnsignedByte.unsignedBytes2Char(data[i], data[i + 1]);
            if (temp == 0xFFFF)
                setRepeatEndDate(null);
            else
                setRepeatEndDate(DLP_Date.dateType2Calendar(data, i));
            i += 2;
            setRepeatFrequency(data[i++]);
            setRepeatOn(data[i++]);
            setRepeatStartOfWeek(data[i++]);
            i++; // pad
        } else {
            setRepeatType(REPEAT_NONE);
            setRepeatEndDate(null);
            setRepeatFrequency((byte) 0);
            setRepeatOn((byte) 0);
            setRepeatStartOfWeek((byte) 0);
        }

        // exceptions
        if ((flags & EXCEPT_FLAG) != 0) {
            checkAvailable(i, 2);
            // The count is read unsigned (0-65535). setExceptionList allocates the date array
            // before the loop fills it, and the dates are range-checked together first.
            setExceptionList(UnsignedByte.unsignedBytes2Char(data[i++],data[i++]));
            checkAvailable(i, 2 * exceptionList);
            for (int j = 0; j < exceptionList; j++) {
                setExceptionDate(DLP_Date.dateType2Calendar(data, i), j);
                i += 2;
            }
        } else {
            setExceptionList(0);
        }

        // description
        if ((flags & DESC_FLAG) != 0) {
            // getLength supplies the byte count at offset i. That count is range-checked before
            // the string is decoded and the offset moves past it.
            temp = getLength(data, i);
            checkAvailable(i, temp);
            setDescription(StringManipulator.strip(new String(data, i, temp)));
            i += temp;
        }

        // note
        if ((flags & NOTE_FLAG) != 0) {
            temp = getLength(data, i);
            checkAvailable(i, temp);
            setNote(StringManipulator.strip(new String(data, i, temp)));
            i += temp;
        }
    }

    /**
     * Throws when reading count bytes from offset would pass the end of data. Negative values are
     * rejected too, so a bad length cannot read backward.
     */
    private void checkAvailable(int offset, int count)
    {
        if (count < 0 || offset < 0 || offset + count > data.length)
            throw new IllegalArgumentException("data-array too short!");
    }

    public void setAlarmAdvance(int newAlarmAdvance)
    {
        alarmAdvance = newAlarmAdvance;
    }

    public void setAlarmAdvanceUnit(byte newAlarmAdvanceUnit)
    {
        alarmAdvanceUnit = newAlarmAdvanceUnit;
    }

    public void setAlarmed(boolean newAlarmed)
    {
        alarmed = newAlarmed;
    }

    public void setDescription(String newValue)
    {
        if (newValue == null)
            description = "";
        else
            description = newValue;
    }

    public void setEndDate(Calendar newEnd)
    {
        endDate = newEnd;
    }

    /**
     * setExceptionList must run first. The index wraps modulo the count, as in getExceptionDate.
     */
    public void setExceptionDate(Calendar newExceptionDate, int exceptionIndex)
    {
        exceptionDates[exceptionIndex % getExceptionList()] = newExceptionDate;
    }

    /**
     * Replaces the date array with an empty one of the new size, dropping any dates set before.
     */
    public void setExceptionList(int newExceptionList)
    {
        exceptionList = newExceptionList;
        exceptionDates = new Calendar[exceptionList];
    }

    public void setNote(String newValue)
    {
        if (newValue == null)
            note = "";
        else
            note = newValue;
    }

    public void setRepeatEndDate(Calendar newRepeatEndDate)
    {
        repeatEndDate = newRepeatEndDate;
    }

    public void setRepeatFrequency(byte newRepeatFrequency)
    {
        repeatFrequency = newRepeatFrequency;
    }

    public void setRepeatOn(byte newRepeatOn)
    {
        repeatOn = newRepeatOn;
    }

    public void setRepeatStartOfWeek(byte newRepeatStartOfWeek)
    {
        repeatStartOfWeek = newRepeatStartOfWeek;
    }

    public void setRepeatType(byte newRepeatType)
    {
        repeatType = newRepeatType;
    }

    public void setStartDate(Calendar newStartDate)
    {
        startDate = newStartDate;
    }

    public void setUntimed(boolean newUntimed)
    {
        untimed = newUntimed;
    }

    /**
     * Needs non-null startDate and endDate. An alarm unit that is neither minutes nor hours prints
     * as days.
     */
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append(super.toString());
        buf.append("ID: " + getRecordID() + " index: " + (int) getIndex() + " size: "
                + (int) getRecordSize() + " attributes: "
                + (getAttributes() & 0xFF) + " category: "
                + (getCategory() & 0xFF) + "\n");
        buf.append("Start Date:    " + getStartDate().getTime().toString()
                + "\n");
        buf.append("End Date:      " + getEndDate().getTime().toString() + "\n");
        buf.append("Untimed:       " + isUntimed() + "\n");
        buf.append("Description:   " + getDescription() + "\n");
        if (isAlarmed())
            buf.append("Alarm Advance: " + getAlarmAdvance() + " "
                    + (getAlarmAdvanceUnit() == ALARM_ADV_MINUTES ? "minutes"
                            : (getAlarmAdvanceUnit() == ALARM_ADV_HOURS ? "hours"
                                    : "days")) + "\n");
        if (getRepeatType() != REPEAT_NONE) {
            buf.append("Repeat type:   " + getRepeatType() + "\n");
            buf.append("  End:         "
                    + (getRepeatEndDate() != null ? getRepeatEndDate().getTime()
                            .toString() : "null") + "\n");
            buf.append("  Frequency:   " + getRepeatFrequency() + "\n");
            buf.append("  On:          " + getRepeatOn() + "\n");
            buf.append("  StartOfWeek: " + getRepeatStartOfWeek() + "\n");
        }
        if (getExceptionList() > 0) {
            buf.append("Exceptions:    " + getExceptionList() + "\n");
            for (int i = 0; i < getExceptionList(); i++) {
                buf.append("  " + i + ". "
                        + getExceptionDate(i).getTime().toString() + "\n");
            }
        }
        if ((getNote() != null) && (getNote().length() != 0))
            buf.append("Note:          " + getNote() + "\n");
        return buf.toString();
    }
}
