package br.com.weltedor.logicide.processor;

/**
 * Turns "tipo Nome" into a class header that extends CustomDataType.
 */
public final class TypeRule extends Processor {

    @Override
    protected final String transform(String value) {
        String parts[] = value.split("\\s+");
        String type = parts[1];
        String result = String.format(
                "public class %s extends br.com.weltedor.logicide.processor.CustomDataType", type);

        return result;
    }

    @Override
    protected final String getRegex() {

        return "tipo\\s+\\w+";
    }
}
