/*
 * Holds one Socket.IO client, built once in the constructor with secure websocket-only transport
 * and a fixed path, and exposes connect, disconnect, restart and a status print. The static shared
 * instance is created when the class loads, so a URI error thrown from the constructor makes class
 * initialization fail.
 */
package com.alrador.uscope.services.sockets;

import android.util.Log;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;

public class SocketHandler {

    public static SocketHandler shared = new SocketHandler();
    private Socket socket;
    /**
     * After construction this refers to the same client as socket, and every method below goes
     * through this field.
     */
    private Socket mSocket;


    public SocketHandler(){
        IO.Options options = new IO.Options();
        options.secure = true;
        options.transports = new String[] { "websocket" };
        options.path = "/virtual-inspection/socket.io";
        try
        {
            socket = IO.socket("https://api.inspection-service.example/", options);
        }
        catch (URISyntaxException e){
            Log.d("URISyntaxException", e.getMessage());
            throw new RuntimeException(e);
        }

        mSocket = socket;
    }

    public Socket getSocket(){
        return mSocket;
    }

    public void establishConnection(){
        mSocket.connect();
        // connect() starts the connection without waiting for it, so this print may show false
        // even when the connection later succeeds.
        getSocketStatus();
    }

    public void closeConnection(){
        mSocket.disconnect();
    }

    public void restartConnection(){
        // Restarts the same client object; its options and path stay as set in the constructor.
        mSocket.disconnect();
        mSocket.connect();
    }

    public void getSocketStatus(){
        Boolean isConnected = mSocket.connected();
        System.out.println("-getSocketStatus: isConnected " + isConnected);
    }
}
