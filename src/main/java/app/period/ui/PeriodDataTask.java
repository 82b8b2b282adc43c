/*
 * Runs one of two background jobs, chosen by the constructor and stored in mode. Mode 0 stores the
 * period that is ending, recomputes the averages, moves the cycle's start to the given date, saves
 * the cycle and reports the Boolean result to the host of a CallbackFragment. Mode 1 downloads a
 * URL into a file and runs a Runnable only if the download succeeded. The three Object fields hold
 * different things in each mode, so every use casts them.
 */
package app.period.ui;

import timber.log.Timber;

import android.os.AsyncTask;

import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.utils.PeriodRecord;

import app.billing.CycleCalendar;
import app.billing.PeriodDbHelper;
import app.billing.PeriodUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;

public final class PeriodDataTask extends AsyncTask
{
    // 0: saves a new period start, 1: downloads a URL into a file
    public final int mode;
    /**
     * In modes 0 and 1 respectively, source is the callback fragment or the URL string, payload is
     * the cycle or the Runnable, and extra is the new start date or the target file.
     */
    public final Object source;
    public final Object payload;
    public final Object extra;

    public final Object doInBackground(Object aobj[])
    {
        switch (mode)
        {
        case 0:
        {
            Calendar calendar = (Calendar)extra;
            CycleCalendar cyclecalendar = (CycleCalendar)payload;
            try
            {
                PeriodRecord periodrecord = new PeriodRecord(cyclecalendar, calendar);
                PeriodDbHelper perioddbhelper = new PeriodDbHelper(PeriodApp.instance);
                // If the insert reports false, nothing else changes and the task yields false.
                if (perioddbhelper.insertPeriodRecord(periodrecord))
                {
                    // The averages are recomputed into the cycle, now that the finished period is
                    // stored, before its fields are reset to the new start.
                    perioddbhelper.updateAverages(cyclecalendar);
                    // Calendar fields 1, 2 and 5 are YEAR, zero-based MONTH and DAY_OF_MONTH; the
                    // recorded and end dates are then zeroed for the new period.
                    cyclecalendar.startYear = calendar.get(1);
                    cyclecalendar.startMonth = calendar.get(2);
                    cyclecalendar.startDay = calendar.get(5);
                    cyclecalendar.recordedYear = 0;
                    cyclecalendar.recordedMonth = 0;
                    cyclecalendar.recordedDay = 0;
                    cyclecalendar.endDay = 0;
                    cyclecalendar.endMonth = 0;
                    cyclecalendar.endYear = 0;
                    return PeriodUtils.savePeriodMasterData(PeriodApp.instance, cyclecalendar);
                }
            }
            catch (Exception exception)
            {
                Timber.e(exception, "save failed - new period", new Object[0]);
            }
            // This line is reached after a failed insert or after any exception, including one
            // thrown by the save.
            return Boolean.valueOf(false);
        }

        default:
            Boolean boolean1;
            try
            {
                URL url = new URL((String)source);
                URLConnection urlconnection = url.openConnection();
                // The length comes from one connection, while the body is read from a separate
                // stream opened by url.openStream(); -1 means the length is unknown.
                int i = urlconnection.getContentLength();
                DataInputStream datainputstream = new DataInputStream(url.openStream());
                byte abyte0[];
                try
                {
                    abyte0 = readBody(datainputstream, i);
                }
                finally
                {
                    datainputstream.close();
                }
                // The file is opened only after the whole body is in memory, so a failed read
                // never touches it.
                DataOutputStream dataoutputstream = new DataOutputStream(new FileOutputStream((File)extra));
                try
                {
                    dataoutputstream.write(abyte0);
                    dataoutputstream.flush();
                }
                finally
                {
                    dataoutputstream.close();
                }
                boolean1 = Boolean.valueOf(true);
            }
            catch (Exception exception1)
            {
                boolean1 = Boolean.valueOf(false);
            }
            return boolean1;
        }
    }

    /**
     * With a known length, it reads exactly that many bytes in requests of at most 8192, and an
     * early end of stream throws EOFException. A length of -1 reads until the stream ends, and a
     * length of 0 returns an empty array. For example, a length of 20000 asks for at most 8192,
     * then 8192, then 3616 bytes.
     */
    private static byte[] readBody(InputStream in, int length) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream(length > 0 ? Math.min(length, 8192) : 8192);
        byte buf[] = new byte[8192];
        long remaining = length;
        while (length < 0 || remaining > 0)
        {
            int n = in.read(buf, 0, length < 0 ? buf.length : (int)Math.min(buf.length, remaining));
            if (n < 0)
            {
                if (length < 0)
                    break;
                throw new EOFException();
            }
            out.write(buf, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    public final void onPostExecute(Object obj)
    {
    	switch (mode)
    	{
    	case 0:
    	default:
    		Boolean boolean1 = (Boolean)obj;
    		// The mode 0 result goes to the fragment's host along with 1005 and 0; with no host,
    		// the result is dropped.
    		SaveResultListener saveresultlistener = ((CallbackFragment)source).host;
    		if (saveresultlistener != null)
    			saveresultlistener.onSaveResult(boolean1, 1005, 0);
    		break;

    	case 1:
    		// A failed download runs nothing.
    		if (((Boolean)obj).booleanValue())
    			((Runnable)payload).run();
    		break;
    	}
    }

    public PeriodDataTask(String s, File file, Runnable runnable)
    {
        super();
        mode = 1;
        source = s;
        extra = file;
        payload = runnable;
    }

    public PeriodDataTask(CallbackFragment callbackfragment, CycleCalendar cyclecalendar, Calendar calendar) {
    	super();
    	mode = 0;
    	source = callbackfragment;
    	payload = cyclecalendar;
    	extra = calendar;
    }
}
