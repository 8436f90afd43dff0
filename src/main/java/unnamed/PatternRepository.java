package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class PatternRepository {
    private PatternRepository() {
    }

    public static List<PatternGroup> getPatterns() {
        return new ArrayList<>();
    }
}
