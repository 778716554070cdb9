package com.soltavel.vmobile.vmal;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Runs a fixed shell command and gives its output, or null when the command printed nothing or
 * could not run.
 */
public class ExecShell {

    public enum SHELL_CMD {
        check_su_binary(new String[]{"/system/xbin/which", "su"});

        final String[] command;

        SHELL_CMD(String[] command) {
            this.command = command;
        }
    }

    public String executeCommand(SHELL_CMD shellCmd) {
        StringBuilder output = new StringBuilder();
        try {
            Process process = Runtime.getRuntime().exec(shellCmd.command);
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                output.append(line).append('\n');
            }
            in.close();
        } catch (Exception e) {
            return null;
        }
        return output.length() == 0 ? null : output.toString();
    }
}
