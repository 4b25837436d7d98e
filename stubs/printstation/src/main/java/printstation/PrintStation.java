/*
 * Stand-in for the PC print station that the app's PictureTransmissionAsyncTask talks to.
 * A TCP server: each command is a UTF-8 line; "file:<name>" is followed by a line with the byte
 * count and then the picture bytes, which are stored as <folder>/<name>; "add_print:<name>|<copies>;"
 * appends "<name>|<copies>" to <folder>/orders.txt. Every command is answered with "ok:<command>";
 * "disconnect" closes the connection after its answer.
 *
 * Run by hand: java stubs/printstation/src/main/java/printstation/PrintStation.java <port> <folder>
 * From tests: PrintStation.start(port, folder) ... close().
 */
package printstation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PrintStation {

    private final ServerSocket server;
    private final File folder;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();

    private PrintStation(int port, File folder) throws IOException {
        this.folder = folder;
        folder.mkdirs();
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(port));
        Thread t = new Thread(this::AcceptLoop, "printstation-accept");
        t.setDaemon(true);
        t.start();
    }

    public static PrintStation start(int port, File folder) throws IOException {
        return new PrintStation(port, folder);
    }

    /** Stops listening and drops every open connection. */
    public void close() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Socket s : clients) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void AcceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                clients.add(s);
                Thread t = new Thread(() -> Serve(s), "printstation-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void Serve(Socket s) {
        try (Socket sock = s) {
            InputStream in = sock.getInputStream();
            OutputStream out = sock.getOutputStream();
            String cmd;
            while ((cmd = ReadLine(in)) != null) {
                if (cmd.startsWith("file:")) {
                    String name = new File(cmd.substring(5)).getName();
                    int len = Integer.parseInt(ReadLine(in).trim());
                    byte[] data = in.readNBytes(len);
                    if (data.length < len) return;
                    try (FileOutputStream f = new FileOutputStream(new File(folder, name))) {
                        f.write(data);
                    }
                    System.out.println("picture " + name + " (" + len + " bytes)");
                } else if (cmd.startsWith("add_print:")) {
                    String order = cmd.substring(10);
                    if (order.endsWith(";")) order = order.substring(0, order.length() - 1);
                    synchronized (this) {
                        try (Writer w = new OutputStreamWriter(new FileOutputStream(new File(folder, "orders.txt"), true), StandardCharsets.UTF_8)) {
                            w.write(order + "\n");
                        }
                    }
                    System.out.println("order " + order);
                }
                out.write(("ok:" + cmd + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
                if (cmd.equals("disconnect")) return;
            }
        } catch (IOException | RuntimeException e) {
            System.out.println("connection ended: " + e);
        } finally {
            clients.remove(s);
        }
    }

    private static String ReadLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            line.write(b);
        }
        if (b == -1 && line.size() == 0) return null;
        return line.toString(StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: PrintStation <port> <folder>");
            System.exit(2);
        }
        start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("print station on port " + args[0] + ", folder " + args[1]);
        // The accept thread is a daemon: keep the JVM alive.
        while (true) {
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
