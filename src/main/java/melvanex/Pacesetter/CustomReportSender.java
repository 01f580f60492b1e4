/*
 * Turns a crash report collected by ACRA into one text message and posts it through CustomService.
 * send puts the app version first and then five report fields, each on its own labelled line, and
 * passes the text to postAndroidException wrapped in an AndroidCrash. It reads MyApplication's
 * static context and appSettings at send time, so both must be set before a crash is reported.
 */
package melvanex.Pacesetter;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;

import melvanex.Pacesetter.models.AndroidCrash;
import melvanex.Pacesetter.services.CustomService;

/**
 * Custom send method so we can log crashes to our web service
 */
public class CustomReportSender implements ReportSender
{
    //Get app version
    public final String VERSIONNAME = BuildConfig.VERSION_NAME;

    //Get and send data to handle errors
    @Override
    public void send(CrashReportData report) throws ReportSenderException
    {
        String phoneModel = "\nPhone Model: " + report.get(ReportField.PHONE_MODEL);
        String brand = "\nBrand: " + report.get(ReportField.BRAND);
        String androidVersion = "\nAndroid Version: " + report.get(ReportField.ANDROID_VERSION);
        String filePath = "\nFile Path: " + report.get(ReportField.FILE_PATH);
        String stackTrace = "\nStack Trace: " + report.get(ReportField.STACK_TRACE);
        // The version line comes first with no leading newline; each later part begins with its
        // own newline.
        String appVersion = "App Version: " + VERSIONNAME;
        String crashMessage = appVersion +
                phoneModel +
                brand +
                androidVersion +
                filePath +
                stackTrace;

        CustomService custom = new CustomService(MyApplication.context, MyApplication.appSettings);
        custom.postAndroidException(new AndroidCrash(crashMessage));
    }
}
