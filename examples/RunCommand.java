/*
 * Drives one command class from the command line. It loads the class named by the first argument
 * and lets it write its AT text through a UTState wrapped around standard output. It then reads
 * the terminal's reply from standard input and hands that text back to the same command object for
 * parsing. The Response is printed as its error code when it has one, otherwise as its result
 * through the recursive print helper.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import com.weldazo.cif.service.UTState;
import com.weldazo.command.Command;
import com.weldazo.command.Response;

/**
 * Runs one command: the AT text goes to standard output, the terminal's reply is read from
 * standard input up to the final result line (OK or one holding ERROR).
 * Usage: java -cp target/classes examples/RunCommand.java at3gpp.CBC exec [param]
 */
public class RunCommand {

    public static void main(String[] args) throws Exception {
        // For example at3gpp.CBC loads com.weldazo.command.at3gpp.CBC, which needs a no-argument
        // constructor.
        Command command = (Command) Class.forName("com.weldazo.command." + args[0])
                .getDeclaredConstructor().newInstance();
        command.execute(args[1], args.length > 2 ? args[2] : null, new UTState(System.out));
        System.out.println();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        StringBuilder reply = new StringBuilder();
        String line;
        // readLine drops line ends, so CRLF is put back on each line; the loop stops after a line
        // that trims to OK or contains ERROR, or at end of input.
        while ((line = in.readLine()) != null) {
            reply.append(line).append("\r\n");
            if (line.trim().equals("OK") || line.contains("ERROR")) {
                break;
            }
        }

        Response response = command.processResponse(reply.toString());
        if (response.getErrorCode() != null) {
            System.out.println("error: " + response.getErrorCode());
        }
        else {
            print("result", response.getResult());
        }
    }

    private static void print(String name, Object value) throws Exception {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            System.out.println(name + ": " + value);
        }
        else if (value instanceof List) {
            for (Object element : (List<?>) value) {
                print(name + " element", element);
            }
        }
        else {
            Method[] getters = value.getClass().getMethods();
            Arrays.sort(getters, Comparator.comparing(Method::getName));
            for (Method getter : getters) {
                // Only parameterless get or is methods not declared by Object are printed, in the
                // name order set by the sort above.
                if (getter.getParameterCount() == 0 && getter.getDeclaringClass() != Object.class
                        && (getter.getName().startsWith("get") || getter.getName().startsWith("is"))) {
                    System.out.println(name + "." + getter.getName() + ": " + getter.invoke(value));
                }
            }
        }
    }
}
