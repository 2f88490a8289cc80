package in.mellazo.siren.home;

/**
 * Time left until a reminder, in its largest nonzero unit; Util.getCountDown fills it and leaves a
 * passed date at these defaults.
 */
public class CountDown {

    public int count;

    public String message = "";
}
