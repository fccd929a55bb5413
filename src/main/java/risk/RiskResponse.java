package risk;

/** One result of a device risk assessment. */
public class RiskResponse {
    public String name;
    public int score;
}
