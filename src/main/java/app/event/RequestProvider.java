package app.event;

import frame.Frame;

public class RequestProvider {

    public Frame getRequest() {
        throw null;
    }
}
