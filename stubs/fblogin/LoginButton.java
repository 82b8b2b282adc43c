package fblogin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Facebook's login button (Facebook login is not rebuilt): a plain button that
 * keeps the read permissions; a click does nothing.
 */
public class LoginButton extends Button {
    public final ArrayList<String> readPermissions = new ArrayList<>();

    public LoginButton(Context context) {
        super(context);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReadPermissions(List<String> permissions) {
        readPermissions.clear();
        readPermissions.addAll(permissions);
    }

    public LoginManager getLoginManager() {
        return LoginManager.getInstance();
    }
}
