/*
 * Contract for objects that write their content into a java.nio WritableByteChannel.
 */
package app.channel;

import java.nio.channels.WritableByteChannel;

public interface ChannelWriter {

    void writeTo(WritableByteChannel channel);

}
