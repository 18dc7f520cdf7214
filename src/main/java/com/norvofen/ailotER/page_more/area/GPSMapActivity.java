/*
 * Reads the current position once when opened, turns it into an address line and shows it; any
 * click returns the position to the caller. The coordinates come from GpsTracker and the address
 * from the platform Geocoder. Both are sent back as extras with result code 200.
 */
package com.norvofen.ailotER.page_more.area;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norvofen.ailotER.BaseActivity;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.util.GpsTracker;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

// 출퇴근 위치 선택: 현재 위치와 그 주소를 보여주고 확인하면 돌려준다 (결과 코드 200)
public class GPSMapActivity extends BaseActivity {
    GPSMapActivity mActivity = this;
    double mLat, mLon;
    String mAddress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_map);

        GpsTracker gpsTracker = new GpsTracker(mActivity);
        mLat = gpsTracker.getLatitude();
        mLon = gpsTracker.getLongitude();
        // Default text for when reverse geocoding finds nothing or fails, for example 37.5, 127.0.
        mAddress = mLat + ", " + mLon;
        try {
            // Geocoder looks the address up synchronously. Only one match is requested, and its
            // first address line replaces the coordinates.
            List<Address> addresses = new Geocoder(mActivity, Locale.getDefault()).getFromLocation(mLat, mLon, 1);
            if (addresses != null && !addresses.isEmpty()) mAddress = addresses.get(0).getAddressLine(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_address)).setText(mAddress);
    }

    public void mOnClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("address", mAddress);
        intent.putExtra("lat", mLat);
        intent.putExtra("lon", mLon);
        intent.putExtra("gpsstatus", 1);
        // The caller must look for result code 200 rather than RESULT_OK; it then receives
        // address, lat, lon and gpsstatus 1 together.
        setResult(200, intent);
        finish();
    }
}
