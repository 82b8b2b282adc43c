package widget;

/**
 * One point of a LineChartView: the value drawn now, the value it moves to, when that move
 * started and how fast it settles.
 */
public class ChartPoint {
    public float value;
    public float target;
    public long startTime;
    public float damping;
}
