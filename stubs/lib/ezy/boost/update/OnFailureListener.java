// Stand-in for the update library (ezy.boost.update.OnFailureListener): told why a check found nothing to prompt.
package ezy.boost.update;

public interface OnFailureListener {

    void onFailure(UpdateError error);
}
