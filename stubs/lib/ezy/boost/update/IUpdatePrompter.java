// Stand-in for the update library (ezy.boost.update.IUpdatePrompter): asks the user about a found update.
package ezy.boost.update;

public interface IUpdatePrompter {

    void prompt(IUpdateAgent agent);
}
