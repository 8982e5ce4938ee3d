/*
 * Logs in to a network switch over telnet and scrapes its command output. connect must run first:
 * it opens the connection, stores the streams, answers the Username: and Password: prompts, and
 * then keeps the device name between '<' and '>' as prompt. sendCommand and getSwitchBindList then
 * read each reply through readTo until that name reappears, and disconnect closes the streams and
 * the client.
 */
package com.garnedor.os.sdk.common.net;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.net.telnet.TelnetClient;

public class OsTelnet {
    //原始字符集
    private static final String SRC_CHARSET = "ISO8859-1";
    //编码字符集
    private static final String DEST_CHARSET = "UTF-8";
    // 终端类型 VT220
    private static final String TERM_TYPE = "VT220";
    private final TelnetClient client = new TelnetClient(TERM_TYPE);
    private InputStream input;
    private OutputStream output;

    private final String hostname;
    private final String username;
    private final String password;
    private int port = 23;

    /**
     * Null until connect succeeds; getSwitchBindList returns an empty list while it is null.
     */
    private String prompt;

    public OsTelnet(String hostname, String username, String password) {
        this.hostname = hostname;
        this.username = username;
        this.password = password;
    }
    public OsTelnet(String hostname, int port, String username, String password) {
        this.hostname = hostname;
        this.port = port;
        this.username = username;
        this.password = password;
    }


    /**
     * 连接交换机并登陆
     */
    public String connect() {
        String loginOutput = "";
        String passwordOutput = "";
        try {
            client.connect(this.hostname, this.port);
            input = client.getInputStream();
            output = client.getOutputStream();
            loginOutput = this.readTo("Username:");
            output.write((this.username + "\r\n").getBytes());
            output.flush();
            passwordOutput = this.readTo("Password:");
            output.write((this.password + "\r\n").getBytes());
            output.flush();
            // 取得提示符
            String promptOutput = this.readTo(">");
            // For example, "...\r\n<SW1>" gives "SW1"; with no '<' the index is -1, so the start
            // is 0 and "abc>" gives "abc".
            prompt = promptOutput.substring(promptOutput.indexOf("<") + 1, promptOutput.indexOf(">"));
        } catch (IOException ie) {
            throw new UncheckedIOException(ie);
        }
        // Only the text through the two login prompts is returned; the output up to the device
        // prompt is consumed just to set prompt.
        return loginOutput + passwordOutput;
    }

    /**
     * 发送命令，并返回执行后的结果
     * @param command
     * @return
     */
    public String sendCommand(String command) {
        try {
            output.write(command.getBytes());    //发送字符串
            output.write('\r');    //发送回车符
            output.write('\n');
            output.flush();
        } catch (IOException e) {
            // A failed write is only printed; the method still waits for the prompt.
            e.printStackTrace();
        }
        return this.readToPrompt();
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        try {
            input.close();
            output.close();
            client.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从telnet服务器读取指定位置的字符串
     * @param end
     * @return
     */
    private String readTo(String end) {
        StringBuilder sb = new StringBuilder();
        // Checking the last character first means the buffer is turned into a String and compared
        // with end only when that character arrives.
        char lastChar = end.charAt(end.length() - 1);
        char chr;
        try {
            do {
                int read = input.read();
                if (read < 0) {
                    // If the stream ends before end appears, an EOFException carrying end is
                    // raised and rethrown unchecked.
                    throw new EOFException(end);
                }
                chr = (char) read;
                sb.append(chr);
            } while (chr != lastChar || !sb.toString().endsWith(end));
            // Each byte was stored as one char in 0–255, which matches ISO-8859-1, so this
            // recovers the raw bytes and decodes them as UTF-8, turning a multi-byte character
            // back into one character.
            return new String(sb.toString().getBytes(SRC_CHARSET), DEST_CHARSET);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * 从telnet服务器读取到设备提示符
     * @return
     */
    private String readToPrompt() {
        return this.readTo(this.prompt);
    }

    /**
     * 执行命令，获取绑定的 {ipaddr, macaddr}列表
     * @return
     */
    public List<Map<String, String>> getSwitchBindList() {
        List<Map<String, String>> bindList = new ArrayList<>(512);
        if (prompt != null) {
            try {
                //设置交换机的回显行数
                this.sendCommand("screen-length 0 temporary");
                // 如果命令执行正常，交换机有待响应时间
                Thread.sleep(500);
                String bindTable = this.sendCommand("display dhcp static user-bind all");
                // 开始解析
                if (bindTable.length() > 0) {
                    String reg = "(\\d{1,3}.)+(\\d{1,3})(\\s)*([a-f0-9]{4}-)+([a-f0-9]{4})";
                    Pattern pattern = Pattern.compile(reg);
                    String[] outs = bindTable.split("\\n");
                    for (String line: outs) {
                        Matcher m = pattern.matcher(line);
                        if (m.find()) {
                            String[] fields = m.group().split("\\s+");
                            Map<String, String> ipMac = new HashMap<>(2);
                            ipMac.put("ip", fields[0]);
                            ipMac.put("mac", fields[1]);
                            bindList.add(ipMac);
                        }
                    }
                }
            } catch (InterruptedException e) {
                // An interrupt during the pause is printed, and the still-empty list is returned.
                e.printStackTrace();
            }
        }
        return bindList;
    }

}
