package app.resolve;

import java.util.List;
import java.util.Map;

public interface Resolver {
    Map resolve(String range);

    boolean validate(List list, Map extra);
}
