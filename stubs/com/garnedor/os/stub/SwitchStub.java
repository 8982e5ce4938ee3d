/*
 * Stand-in for a switch's telnet console. switch.txt holds its user, password and sysname,
 * then one DHCP static binding a line: ip mac vlan interface.
 */
package com.garnedor.os.stub;

import java.io.*;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Runs a loopback telnet-like console with one thread per connection. It checks the user and
 * password on the first line of switch.txt, then prompts with the sysname and answers only two
 * exact commands until quit or disconnect. Telnet negotiation is skipped while reading, never
 * answered. A failed login closes the connection at once.
 */
public class SwitchStub {

    /** args: the port */
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("Switch stand-in on 127.0.0.1:" + args[0]);
    }

    /** Starts the switch on 127.0.0.1; port 0 takes a free one. */
    public static ServerSocket start(int port) throws IOException {
        List<String[]> data = new ArrayList<>();
        try (Scanner file = new Scanner(SwitchStub.class.getResourceAsStream("/switch.txt"), "UTF-8")) {
            while (file.hasNextLine()) {
                data.add(file.nextLine().trim().split("\\s+"));
            }
        }
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try {
                while (true) {
                    Socket socket = server.accept();
                    new Thread(() -> session(socket, data)).start();
                }
            } catch (IOException e) {
                // the server was closed
            }
        }).start();
        return server;
    }

    private static void session(Socket socket, List<String[]> data) {
        String[] login = data.get(0);
        String prompt = "\r\n<" + login[2] + ">";
        try (Socket s = socket; InputStream in = s.getInputStream(); Writer out = new OutputStreamWriter(s.getOutputStream(), "UTF-8")) {
            out.write("Username:");
            out.flush();
            String user = readLine(in);
            out.write("Password:");
            out.flush();
            if (!login[0].equals(user) || !login[1].equals(readLine(in))) {
                out.write("\r\nError: Local authentication is rejected.\r\n");
                return;
            }
            out.write(prompt);
            out.flush();
            for (String command; (command = readLine(in)) != null && !command.equals("quit"); ) {
                out.write("\r\n" + answer(command, data) + prompt);
                out.flush();
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private static String answer(String command, List<String[]> data) {
        if (command.equals("screen-length 0 temporary")) {
            return "Info: The screen length is set.";
        }
        if (!command.equals("display dhcp static user-bind all")) {
            return "Error: Unrecognized command found at '^' position.";
        }
        StringBuilder table = new StringBuilder("DHCP static bind table\r\nIP Address       MAC Address      VLAN  Interface");
        for (String[] bind : data.subList(1, data.size())) {
            table.append(String.format("\r\n%-16s %-16s %-5s %s", bind[0], bind[1], bind[2], bind[3]));
        }
        return table.toString();
    }

    /** Reads a line, skipping NULs and telnet commands: IAC, then WILL, WONT, DO or DONT with an option. */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) {
                return null;
            }
            if (b == 255) {
                b = in.read();
                if (b > 250 && b < 255) {
                    in.read();
                }
            } else if (b != 0 && b != '\r') {
                line.append((char) b);
            }
        }
        return line.toString().trim();
    }
}
