/*
 * Application subclass that builds a Socket.IO client on the inspection path when the process
 * starts, without connecting it, and hands it out through the application object. Unlike the
 * handler class, it sets no secure flag or transport list.
 */
package com.alrador.uscope.services.sockets;

import android.app.Application;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;

public class SocketInstance extends Application {

    private static final String URL = "https://api.inspection-service.example/";

    private Socket iSocket;

    @Override
    public void onCreate() {
        super.onCreate();
        try{
            // Creating the iSocket connection
            IO.Options options = new IO.Options();
            options.path = "/virtual-inspection/socket.io";
            iSocket = IO.socket(URL, options);
        }
        catch (URISyntaxException e){
            // A URI error here stops application startup.
            throw new RuntimeException(e);
        }
    }

    // Function used to retrieve the iSocket in any app activity
    public Socket getSocketInstance(){
        return iSocket;
    }
}
