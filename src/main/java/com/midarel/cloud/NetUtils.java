/*
 * Uploads a batch of Beacon2 records to a cloud API and, on a successful reply, stamps each
 * record's upload time and saves it through BeaconDBDao. uploadBeacons first has createURLAndBody
 * build a URL listing every sn plus a Gson JSON body. createSignature then sets the nonce and
 * signature fields, and addSignatureHeader reads those fields, so it must run after
 * createSignature. The nonce and signature are instance state rewritten on every upload, while the
 * key and secret are fixed at construction.
 */
package com.midarel.cloud;

import android.content.Context;
import android.util.Log;

import com.a.a.a.h;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

class NetUtils {
    public static final String TAG = NetUtils.class.getSimpleName();
    private Context context;
    private com.a.a.a.b_2 client;

    private static final String URL = "http://cloud-api.example";
    private static final String UPLOAD_BEACONS = "/beacons/";
    private static final String UPLOAD_BEACONS_END = "?type=multi";

    private static final String X_ACCESS_KEY = "x-access-key";
    private static final String X_ACCESS_NONCE = "x-access-nonce";
    private static final String X_ACCESS_SIGNATURE = "x-access-signature";

    private String X_ACCESS_KEY_VALUE = null;
    private String X_ACCESS_SECTET = null;
    private String X_ACCESS_NONCE_VALUE = null;
    private String X_ACCESS_SIGNATURE_VALUE = null;

    NetUtils(Context context, String x_access_key, String x_access_sectet) {
        this.context = context;
        this.X_ACCESS_KEY_VALUE = x_access_key;
        this.X_ACCESS_SECTET = x_access_sectet;

        client = new com.a.a.a.b_2();
    }

    public void uploadBeacons(final BeaconDBDao dao, final ArrayList<Beacon2> beaconlist) {
        Log.d(TAG, "upload beacons");
        // Two-slot output array: createURLAndBody puts the URL in slot 0 and the JSON body in slot
        // 1.
        String[] ret = new String[2];
        createURLAndBody(ret, beaconlist);
        String url = ret[0];
        String dataBody = ret[1];
        Log.d(TAG, dataBody);

        StringEntity entity = null;
        try {
            entity = new StringEntity(dataBody);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        client.a(false);

        // The signature covers the exact URL and body string that are sent below, so neither may
        // change after this call. The method name that is signed is PUT.
        createSignature(url, dataBody, "PUT");

        ArrayList<Header> headerList = new ArrayList<Header>();
        // The request carries a JSON content type, followed by the key, nonce and signature
        // headers.
        headerList.add(new BasicHeader("Content-Type", "application/json"));
        addSignatureHeader(headerList);

        Header[] headers = headerList.toArray(new Header[headerList.size()]);

        client.a(context, url, headers, entity, null, new h() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                // A 206 reply only adds logging of the response body. The database update below
                // runs for every success code, 206 included.
                if (arg0 == 206) {
                    Log.d(TAG, "upload part success");
                    if (arg2 != null) {
                        try {
                            String responseString = new String(arg2, "UTF-8");
                            Log.d(TAG, responseString);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }

                Log.d(TAG, "update db");
                // Each beacon gets its own currentTimeMillis stamp and is updated by its sn key,
                // so stamps within one batch can differ by a few milliseconds.
                for (Beacon2 beacon : beaconlist) {
                    beacon.setUploadTime(System.currentTimeMillis());
                    dao.update(beacon);
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                // A failure only logs, so the stored uploadTime of each beacon stays as it was.
                Log.d(TAG, "upload failed");
                if (arg2 != null) {
                    try {
                        String responseString = new String(arg2, "UTF-8");
                        Log.d(TAG, responseString);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void createURLAndBody(String[] uriandbody, ArrayList<Beacon2> beaconList) {
        // For sns A1 and B2 the URL becomes URL + /beacons/A1,B2?type=multi. The body holds one
        // Beacons entry per record, in list order, with its sensor, setting and location values
        // and UMM copied across.
        StringBuilder sb = new StringBuilder(URL + UPLOAD_BEACONS);
        ArrayList<Beacons> beacons = new ArrayList<Beacons>();
        for (Beacon2 beacon2 : beaconList) {
            sb.append(beacon2.getSn() + ",");

            Beacons beacon = new Beacons();
            beacon.mac = beacon2.getSn();
            SensorData sd = new SensorData();
            sd.light = beacon2.getLight();
            sd.power = beacon2.getPower();
            sd.temperature = beacon2.getTemperature();
            sd.accelerometer = beacon2.getAccelerometer();
            beacon.sensorData = sd;

            SettingData settingData = new SettingData();
            settingData.firmwareVersion = beacon2.getFirmwareVersion();
            settingData.workMode = beacon2.getWorkMode();
            settingData.transmitPower = beacon2.getTransmitPower();
            settingData.advertisingInterval = beacon2.getAdvertisingInterval();
            settingData.hasPassword = beacon2.getHasPassword();
            settingData.isEncrypt = beacon2.getIsEncrypt();
            settingData.antennaType = beacon2.getAntennaType();
            beacon.settingData = settingData;

            Location location = new Location();
            location.lat = beacon2.getLat();
            location.lon = beacon2.getLon();
            beacon.location = location;

            beacon.UMM = beacon2.getUMM();
            beacons.add(beacon);
        }

        UploadBeacon beaconForRequest = new UploadBeacon();
        beaconForRequest.beacons = beacons;

        // drop the trailing comma of the id list
        sb.deleteCharAt(sb.length() - 1);
        sb.append(UPLOAD_BEACONS_END);

        uriandbody[0] = sb.toString();
        uriandbody[1] = new Gson().toJson(beaconForRequest);
    }

    private void createSignature(String url, String dataBody, String requestMethod) {
        // The nonce is the current time in milliseconds, as a decimal string. The signed message
        // is nonce + method + URL + body, leaving out the body when it is null: nonce 1000, method
        // PUT, URL U and body B give 1000PUTUB. That message is signed with the secret's bytes,
        // and the hex form of the result replaces it in the same field.
        X_ACCESS_NONCE_VALUE = String.valueOf(new Date().getTime());
        if (dataBody == null) {
            X_ACCESS_SIGNATURE_VALUE = X_ACCESS_NONCE_VALUE + requestMethod + url;
        } else {
            X_ACCESS_SIGNATURE_VALUE = X_ACCESS_NONCE_VALUE + requestMethod + url + dataBody;
        }
        byte[] tag = SignatureUtils.sign(X_ACCESS_SIGNATURE_VALUE.getBytes(), X_ACCESS_SECTET.getBytes());
        X_ACCESS_SIGNATURE_VALUE = bytesToHexString(tag);
    }

    private void addSignatureHeader(ArrayList<Header> headers) {
        headers.add(new BasicHeader(X_ACCESS_KEY, X_ACCESS_KEY_VALUE));
        headers.add(new BasicHeader(X_ACCESS_NONCE, X_ACCESS_NONCE_VALUE));
        headers.add(new BasicHeader(X_ACCESS_SIGNATURE, X_ACCESS_SIGNATURE_VALUE));
    }

    public String bytesToHexString(byte[] tag) {
        String strHex = "";
        StringBuilder sb = new StringBuilder("");
        if (tag != null && tag.length > 0) {
            for (int n = 0; n < tag.length; n++) {
                // Masking with 0xFF maps a negative byte into 0 to 255, and a one-digit result
                // gets a leading zero. Byte -1 gives ff and byte 10 gives 0a, so every byte
                // becomes exactly two characters.
                strHex = Integer.toHexString(tag[n] & 0xFF);
                if (strHex.length() < 2) sb.append(0);
                sb.append(strHex);
            }
            return sb.toString();
        }
        // A null or empty array yields null, not an empty string.
        return null;
    }

}
