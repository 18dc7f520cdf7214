/*
 * Tracks whether any cellular or Wi-Fi network is up and exposes the result through a static flag
 * that other code reads. The constructor builds the request, register starts the callbacks and
 * unregister stops them, so the flag only changes between those two calls.
 */
package com.norvofen.ailotER.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import java.util.HashSet;
import java.util.Set;

public class NetworkConnectionCheck  extends ConnectivityManager.NetworkCallback {
    private ConnectivityManager connectivityManager;
    private NetworkRequest networkRequest;
    private Context context;
    /**
     * Holds each network reported available and not yet lost, so losing one of two links leaves
     * the flag true.
     */
    private final Set<Network> availableNetworks = new HashSet<>();

    //인터넷 체크 변수
    public static boolean bIsNetWorkCheck;
    public NetworkConnectionCheck(Context context){
        this.context = context;

        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        connectivityManager = (ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Transport types in one request are matched as alternatives, so either cellular or Wi-Fi
        // satisfies it.
        networkRequest = builder
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build();
    }

    public void register(){
        connectivityManager.registerNetworkCallback(networkRequest, this);
    }

    public void unregister(){
        connectivityManager.unregisterNetworkCallback(this);
    }

    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
        availableNetworks.add(network);
        bIsNetWorkCheck = true;
    }

    @Override
    public void onLost(Network network) {
        super.onLost(network);
        // The flag is cleared only when no matching network is still up.
        availableNetworks.remove(network);
        bIsNetWorkCheck = !availableNetworks.isEmpty();
    }
}
