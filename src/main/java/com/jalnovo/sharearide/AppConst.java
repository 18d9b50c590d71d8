/*
 * Holds app-wide constants and mutable static state shared across screens, along with helpers that
 * fill or search that state. The base url feeds both image paths and can be replaced by the
 * app.url system property when the class loads. Network helpers store server results in static
 * fields: getAvailablePoints sets AVAIL_POINTS and getCurrencyCodeList replaces CURRENCY_CODE. The
 * lookup methods search those lists by name, title or id, so they find nothing until the lists
 * have been filled.
 */
package com.jalnovo.sharearide;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.TextView;

import com.jalnovo.sharearide.Model.CMSModel;
import com.jalnovo.sharearide.Model.CurrencyModel;
import com.jalnovo.sharearide.Model.M;
import com.jalnovo.sharearide.Model.PointsModel;
import com.jalnovo.sharearide.Model.RidePojo;
import com.jalnovo.sharearide.Model.SettingMsgModel;
import com.jalnovo.sharearide.Model.VehiclePojo;
import com.jalnovo.sharearide.WebServices.APIService;
import com.jalnovo.sharearide.WebServices.CategoryAPI;
import com.jalnovo.sharearide.WebServices.UserAPI;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AppConst {
    public static final String TAG = "Shareride";
    public static final String MAIN = "https://rideshare.example/app/appservices/";
    public static final String MAIN_OTP="https://www.myverifica.com/verificaapi/numberapi/service/";

    /**
     * Read once when the class loads; imgurl and imgMessageUrl are built from it then, so setting
     * the property later changes none of them.
     */
    public static final String url = System.getProperty("app.url", "https://rideshare.example/app/");
    public static final String url_otp="https://www.myverifica.com/verificaapi/numberapi/";

    public static String GCM_TOKEN = "";
    public static String notificationStatus = null;//notification status that differentiate notification activity
    public static final String GOOGLE_PROJ_ID = "YOUR_GCM_SENDER_ID";
    public static final String imgurl = AppConst.url + "upload/";
    public static final String imgMessageUrl = AppConst.url + "upload/message/";

    public static RidePojo selride = null;//detail of selected ride
    public static VehiclePojo selvehicle = null;
    public static String pickupoint = null;
    public static String droppoint = null;
    /**
     * Kept as text and replaced with the server's value by getAvailablePoints; it stays 0 until
     * such a call succeeds.
     */
    public static String AVAIL_POINTS = "0";

    public static ArrayList<SettingMsgModel> SETTING_MSG = new ArrayList<>();
    public static ArrayList<CMSModel> CMS_PAGES = new ArrayList<>();
    public static ArrayList<CurrencyModel> CURRENCY_CODE = new ArrayList<>();
    public static String sharetext = "Share your ride with others. You will save environment, money and make new friends... Start download now.";


    public static void showDialogMessage(Context context, String title, String Message) {//show dialog and set title,message to dialog
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(title);
        alertDialog.setMessage(Message);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();//show dailog to user
    }

    public static void getAvailablePoints(Context context, final TextView textView){
        UserAPI userAPI = APIService.createService(UserAPI.class);
        userAPI.getAvailablePoints(M.getID(context), new Callback<PointsModel>() {
            @Override
            public void success(PointsModel user, Response response) {
                // Hides a loading dialog the caller may have shown; on failure only the error is
                // printed and AVAIL_POINTS keeps its old value.
                M.hideLoadingDialog();
                AVAIL_POINTS=user.getPoints();
                // A null textView lets callers refresh the stored points without showing them.
                if(textView!=null)
                    textView.setText(AVAIL_POINTS);
            }

            @Override
            public void failure(RetrofitError error) {
                System.out.println("error" + error.getMessage());
            }
        });
    }
    //get setting option message by setting name
    public static SettingMsgModel getSettingMessageByName(String name) {
        for (int i = 0; i < SETTING_MSG.size(); i++) {
            // Both sides are trimmed and compared ignoring case, so a setting named " Terms "
            // matches terms; the first match wins and null means none was found.
            if (SETTING_MSG.get(i).getName().trim().equalsIgnoreCase(name.trim())) {
                return SETTING_MSG.get(i);
            }
        }
        return null;
    }

    public static CMSModel getCMSPageByPageTitle(String name) {
        for (int i = 0; i < CMS_PAGES.size(); i++) {
            if (CMS_PAGES.get(i).getPage_title().trim().equalsIgnoreCase(name.trim())) {
                return CMS_PAGES.get(i);
            }
        }
        // Unlike the setting lookup, a missed title returns a new empty CMSModel rather than null,
        // so callers get an object either way.
        return new CMSModel();
    }


    public static void getCurrencyCodeList(final Context context) {
        CategoryAPI categoryAPI = APIService.createService(CategoryAPI.class);
        categoryAPI.getCurrencyCode(new Callback<List<CurrencyModel>>() {
            @Override
            public void success(List<CurrencyModel> categoryPojos, Response response) {
                // An empty reply keeps the previous list; otherwise the list from the server
                // becomes CURRENCY_CODE itself.
                if (categoryPojos.size() != 0) {
                    CURRENCY_CODE.clear();
                    CURRENCY_CODE = (ArrayList) categoryPojos;
                }
               // When the stored currency is 0, meaning none is set yet, the first currency in the
               // list becomes the default; a stored non-zero id is left as it is.
               if(M.getCountryCurrency(context)==0 && CURRENCY_CODE.size()>0){
                   M.setCountryCurrency(CURRENCY_CODE.get(0).getId(),context);
               }
            }

            @Override
            public void failure(RetrofitError error) {
                M.hideLoadingDialog();
                Log.e(AppConst.TAG, error.getMessage());
            }
        });
    }
    /**
     * Linear search by id that returns the first match, or null when the id is absent or the list
     * has not been loaded.
     */
    public static CurrencyModel getCurrencyModelById(int id) {
        for (int i = 0; i < CURRENCY_CODE.size(); i++) {
            if (CURRENCY_CODE.get(i).getId()==id) {
                return CURRENCY_CODE.get(i);
            }
        }
        return null;
    }
}
