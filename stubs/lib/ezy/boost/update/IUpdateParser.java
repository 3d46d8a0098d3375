// Stand-in for the update library (ezy.boost.update.IUpdateParser): turns the fetched source into an UpdateInfo.
package ezy.boost.update;

public interface IUpdateParser {

    UpdateInfo parse(String source) throws Exception;
}
