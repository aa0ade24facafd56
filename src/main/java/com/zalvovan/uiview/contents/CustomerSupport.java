package com.zalvovan.uiview.contents;

/** The customer support pages. */
public class CustomerSupport {
    abstract static class Page extends Contents {
        @Override
        public String getUrl() {
            throw new UnsupportedOperationException("issue #7");
        }
    }

    public static class Home extends Page {
    }

    public static class Faq extends Page {
    }

    public static class Inquiry extends Page {
    }

    public static class Guide extends Page {
    }

    public static class InquiryHistory extends Page {
    }
}
