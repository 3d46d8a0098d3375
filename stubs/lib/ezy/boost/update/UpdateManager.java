// Stand-in for the update library (ezy.boost.update.UpdateManager, czy1121/update): builder whose check() fetches, parses and prompts.
package ezy.boost.update;

import android.content.Context;

public class UpdateManager {

    public static Builder create(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private final Context context;
        private String url;
        private IUpdatePrompter prompter;
        private IUpdateParser parser;
        private OnFailureListener onFailureListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setPrompter(IUpdatePrompter prompter) {
            this.prompter = prompter;
            return this;
        }

        public Builder setParser(IUpdateParser parser) {
            this.parser = parser;
            return this;
        }

        public Builder setOnFailureListener(OnFailureListener listener) {
            this.onFailureListener = listener;
            return this;
        }

        /**
         * Without a prompter nothing is shown, and without a parser the check fails with
         * CHECK_PARSE, whereas the update library supplies its own defaults.
         */
        public void check() {
            new UpdateAgent(context, url, parser, prompter, onFailureListener).check();
        }
    }
}
