// Stand-in for the Easemob chat SDK (in-memory chat server replacement): the content of a message.
package com.easemob.chat;

public abstract class MessageBody {
}
