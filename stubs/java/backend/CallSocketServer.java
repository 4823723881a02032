// Part of the backend stand-in: the video call's socket.io server (rooms by assignment, call, reject, flash info),
// on the host the app's SocketHandler names (pointed at 127.0.0.2 by stubs/hosts). Not the real service.
package backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

class CallSocketServer {
    private final SocketIOServer server;
    private final ScheduledExecutorService later = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "socket-ids");
        t.setDaemon(true);
        return t;
    });

    CallSocketServer(File keyStore, String password) throws IOException {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.2");
        config.setPort(443);
        config.setContext("/virtual-inspection/socket.io");
        config.setKeyStoreFormat("PKCS12");
        config.setKeyStorePassword(password);
        try (FileInputStream in = new FileInputStream(keyStore)) {
            config.setKeyStore(new java.io.ByteArrayInputStream(in.readAllBytes()));
        }
        server = new SocketIOServer(config);
        // The id goes out once the client has taken the connect answer, which this server writes after its
        // connect listeners; the client library hands events that come before it on with their name as the first argument.
        server.addConnectListener(client -> later.schedule(() -> client.sendEvent("yourID", client.getSessionId().toString()),
                200, TimeUnit.MILLISECONDS));
        server.addDisconnectListener(client -> {
            for (String room : client.getAllRooms()) refresh(room);
        });
        server.addEventListener("join room", String.class, (client, room, ack) -> {
            client.joinRoom(room);
            refresh(room);
        });
        server.addEventListener("callUser", Map.class, (client, call, ack) ->
                to(call.get("userToCall"), "hey", Map.of("from", call.get("from"))));
        server.addEventListener("acceptCall", Map.class, (client, call, ack) ->
                to(call.get("to"), "callAccepted", call));
        server.addEventListener("rejectUser", Map.class, (client, reject, ack) ->
                to(reject.get("userToReject"), "reject", Map.of("from", client.getSessionId().toString())));
        server.addEventListener("sendFlashInfo", Map.class, (client, info, ack) ->
                to(info.get("id"), "receiveFlashInfo", info));
        try {
            server.start();
        } catch (Exception e) {
            server.stop();
            throw e;
        }
    }

    void stop() {
        later.shutdownNow();
        server.stop();
    }

    /** Tells everyone in the room who is in it, as {rooms: {room: [ids]}}. */
    private void refresh(String room) {
        List<String> ids = new ArrayList<>();
        for (SocketIOClient member : server.getRoomOperations(room).getClients()) ids.add(member.getSessionId().toString());
        server.getRoomOperations(room).sendEvent("refreshRooms", Map.of("rooms", Map.of(room, ids)));
    }

    private void to(Object id, String event, Object data) {
        if (id == null) return;
        SocketIOClient client = server.getClient(UUID.fromString(id.toString()));
        if (client != null) client.sendEvent(event, data);
    }
}
