/*
 * Groups the customer-support pages as nested Contents classes that differ only in the path
 * appended to the session's customerSupportUrl constant; none of them needs a signed-in player.
 */
package com.zalvovan.uiview.contents;

/** The customer support pages. */
public class CustomerSupport {
    /**
     * Keeps the path so that every page shares one getUrl, which answers null when there is no
     * session or no constant.
     */
    abstract static class Page extends Contents {
        private final String path;

        Page(String path) {
            this.path = path;
        }

        @Override
        public String getUrl() {
            return url(page("customerSupportUrl", path, false));
        }
    }

    public static class Home extends Page {
        public Home() {
            super("/home");
        }
    }

    public static class Faq extends Page {
        public Faq() {
            super("/faq");
        }
    }

    public static class Inquiry extends Page {
        public Inquiry() {
            super("/inquiry");
        }
    }

    public static class Guide extends Page {
        public Guide() {
            super("/guide");
        }
    }

    public static class InquiryHistory extends Page {
        public InquiryHistory() {
            super("/inquiryHistory");
        }
    }
}
