// Stand-in for the update library (ezy.boost.update.IUpdateAgent): what a prompter may do with a found update.
package ezy.boost.update;

public interface IUpdateAgent {

    UpdateInfo getInfo();

    void update();

    void ignore();
}
