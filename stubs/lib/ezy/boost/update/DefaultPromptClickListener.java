// Stand-in for the update library (ezy.boost.update.DefaultPromptClickListener): prompt buttons -> update / ignore, then dismiss.
package ezy.boost.update;

import android.content.DialogInterface;

public class DefaultPromptClickListener implements DialogInterface.OnClickListener {

    private final IUpdateAgent agent;
    private final boolean isAutoDismiss;

    public DefaultPromptClickListener(IUpdateAgent agent, boolean isAutoDismiss) {
        this.agent = agent;
        this.isAutoDismiss = isAutoDismiss;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                agent.update();
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                agent.ignore();
                break;
            default:
                break;
        }
        if (isAutoDismiss) {
            dialog.dismiss();
        }
    }
}
