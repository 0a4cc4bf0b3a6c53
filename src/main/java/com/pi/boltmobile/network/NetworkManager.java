/*
 * Builds the app's two Retrofit clients once, keeps them in static fields, and turns request
 * failures into error dialogs. init must run before API, APICoupons or the JSON parsing in
 * getErrorMessage is used; later calls do nothing while API is set. Both clients share one
 * OkHttpClient with 30-second timeouts. The main API parses JSON with a customised Gson and runs
 * its calls on the io scheduler, while the coupons API parses XML. handleError logs every failure
 * and, when asked, shows a dialog whose text comes from getErrorMessage.
 */
package com.pi.boltmobile.network;

import android.app.Activity;
import android.content.DialogInterface;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.pi.boltmobile.R;
import com.pi.boltmobile.network.models.responses.BaseResponse;
import com.pi.general.DialogController;
import com.pi.general.SimpleDialogFragment;
import com.pi.gson.deserializers.BooleanAsIntAdapter;
import com.pi.gson.deserializers.DateTimeSerializerDeserializer;
import com.pi.gson.deserializers.OptionalTypeAdapter;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

import timber.log.Timber;

public class NetworkManager {

    //region Data

    public static final String SERVER_COUPONS = System.getProperty("boltmobile.coupons.url", "https://www.phone-store.example/_app/");
    /**
     * Applied separately to connect, read and write, so a single request can take longer than 30
     * seconds in total.
     */
    public static final int TIMEOUT_SECONDS = 30;
    /**
     * Null until init runs, and set together with APICoupons.
     */
    public static BoltMobileAPI API;
    public static BoltMobileCouponsAPI APICoupons;
    /**
     * Kept so getErrorMessage can parse error bodies with the same rules as normal responses.
     */
    private static Gson GSON;

    //endregion

    //region SetUp

    public static void init() {

        // Only API is checked; init assigns both clients in the same pass, so a second call
        // returns without rebuilding them.
        if (API == null) {
            OkHttpClient okHTTPClient = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();

            //Gson for parsing server responses (serializes null values)
            GSON = new GsonBuilder()
                .serializeNulls()
                .registerTypeAdapter(Boolean.class, new BooleanAsIntAdapter())
                .registerTypeAdapter(boolean.class, new BooleanAsIntAdapter())
                .registerTypeAdapter(DateTime.class, new DateTimeSerializerDeserializer(ISODateTimeFormat.dateTimeNoMillis()))
                .registerTypeAdapterFactory(OptionalTypeAdapter.FACTORY)
                .create();


            //Create the API Interfaces
            API = new Retrofit.Builder()
                .baseUrl(System.getProperty("boltmobile.api.url", "https://api.phone-store.example/api/v1/"))
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .client(okHTTPClient)
                .build().create(BoltMobileAPI.class);

            // Uses the Simple XML converter, which reads the @Root and @Element annotations seen
            // on BoltMobileCoupon.
            APICoupons = new Retrofit.Builder()
                .baseUrl(SERVER_COUPONS)
                .client(okHTTPClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .build().create(BoltMobileCouponsAPI.class);
        }
    }


    //endregion

    //region Logger
    private static void addLogger(OkHttpClient.Builder okHttpClientBuilder) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

        // BODY level logs headers and full request and response bodies.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        okHttpClientBuilder.networkInterceptors().add(logging);
    }

    //endregion

    //region Error Handling
    public static void handleError(Throwable throwable, RxAppCompatActivity activity, boolean showError) {
        handleError(throwable, activity, showError, null);
    }

    public static void handleError(Throwable throwable, RxAppCompatActivity activity, boolean showError, DialogInterface.OnClickListener onClickListener) {
        // Every error is logged, even when no dialog follows.
        Timber.w(throwable);

        if (showError && activity != null) {
            //If user cancelled ignore the error
            if (throwable instanceof CancellationException)
                return;

            // The generic server message is the fallback when no better text can be found.
            String message = getErrorMessage(activity, throwable, activity.getString(R.string.error_server_generic));

            SimpleDialogFragment fragment = new SimpleDialogFragment();
            fragment.getDialogBuilder(activity)
                .setTitle(R.string.ERROR)
                .setPositiveButton(R.string.OK, onClickListener)
                .setMessage(message);

            DialogController.getInstance().openDialog(activity, fragment, "GENERIC_ERROR_DIALOG");
        }
    }

    /**
     * Picks dialog text by throwable type. For example, an HttpException whose error body parses
     * to a BaseResponse returns that body's message. An UnknownHostException, ConnectException or
     * SocketTimeoutException returns the error_connection string. Any other throwable, or an HTTP
     * error with no body, returns genericBoltErrorMSG.
     */
    public static String getErrorMessage(Activity activity, Throwable throwable, String genericBoltErrorMSG) {
        try {
            if (throwable instanceof HttpException) {
                HttpException error = (HttpException) throwable;
                ResponseBody responseBody = error.response().errorBody();
                if (responseBody != null) {
                    // string() reads the whole body and consumes it, so the body can be read only
                    // once.
                    String message = responseBody.string();
                    return GSON.fromJson(message, BaseResponse.class).message;
                }
            } else if (throwable instanceof UnknownHostException
                || throwable instanceof ConnectException
                || throwable instanceof SocketTimeoutException) {
                return activity.getString(R.string.error_connection);
            }
        } catch (IOException | JsonSyntaxException | NullPointerException ex) {
            // Read, parse and null failures are logged and fall through to the generic message.
            Timber.e(ex);
        }
        return genericBoltErrorMSG;
    }

    //endregion
}
