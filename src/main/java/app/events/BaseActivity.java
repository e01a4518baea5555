package app.events;

public class BaseActivity {
}
