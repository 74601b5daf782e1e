/*
 * Maintains one realtime socket connection and fans its messages out to per-channel subscribers.
 * connect reads the account and token, then in a coroutine replaces any existing socket with a new
 * DialogLauncher-backed connection and starts two collectors: one publishes connection states into
 * stateFlow, and the other relays messages into the shared incoming flow. webSocket,
 * connectionSource, connectJob and channels are shared by these coroutines and by callers.
 * Channels subscribed before the state is OPEN are recorded and sent when an OPEN state arrives.
 */
package app.socket

import app.component.BackgroundContext
import app.error.ErrorMapper
import app.repository3.RepositoryResult
import app.web.request.ApiRequest
import bv.b0_2
import bv.h0_2
import bv.z_2
import du.k0_2
import du.u1_2
import du.y0_2
import ke.Gson
import ke.k_2
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

class ActionCableClient(
    private val background: BackgroundContext,
) : SnackbarPresenter {

    /**
     * Set together with connectionSource in connect and cleared together in disconnect.
     */
    private var webSocket: h0_2? = null
    private var connectionSource: ConnectionSource? = null
    /**
     * Non-null while a reconnect is scheduled, which stops connectLocked from launching a second
     * one.
     */
    private var connectJob: u1_2? = null

    private val mutex = mu.c_2.b()
    private val connectMutex = mu.c_2.b()

    private val incoming = gu.e0_2.b()
    /**
     * Starts with CLOSED data, and every successful connect call returns this same flow.
     */
    private val stateFlow = gu.o0_2.a(
        RepositoryResult.FACTORY.copy(data = SocketState.CLOSED),
    )
    /**
     * Holds the channels that are resent on each OPEN state; only disconnect(closeSocket = true)
     * clears it.
     */
    private val channels = mutableListOf<SocketChannel>()

    override fun connect(scope: k0_2): gu.g_2 {
        // A missing account, token or smhwToken returns a single error result built from
        // DEFAULT_CHANNEL, without touching the socket or stateFlow.
        val account = background.getAccount() ?: return gu.i_2.B(
            RepositoryResult.error(DEFAULT_CHANNEL, null),
        )
        val token = background.getToken(account) ?: return gu.i_2.B(
            RepositoryResult.error(DEFAULT_CHANNEL, null),
        )
        val t = token.smhwToken ?: return gu.i_2.B(
            RepositoryResult.error(DEFAULT_CHANNEL, null),
        )

        val maintenanceScope = scope

        du.g_2.d(maintenanceScope, y0_2.b()) {
            mutex.e(null)
            try {
                // Tears down with closeSocket = false, so channels and connectJob survive and the
                // new connection resubscribes the same channels.
                if (webSocket != null || connectionSource != null) {
                    disconnect(closeSocket = false)
                }
                val source = DialogLauncher(scope)
                connectionSource = source
                webSocket = connectSocket(t, source)
                launchCollectors(source, maintenanceScope)
            } finally {
                mutex.d(null)
            }
        }

        // Returns before the socket work finishes, so later states arrive through the flow.
        return stateFlow
    }

    override fun disconnect(closeSocket: Boolean) {
        webSocket?.close(1000, null)
        webSocket = null
        connectionSource?.release()
        connectionSource = null
        if (closeSocket) {
            connectJob?.let { u1_2.a_2.a(it, null, 1, null) }
            connectJob = null
            channels.clear()
        }
    }

    override fun subscribe(socketChannel: SocketChannel): gu.g_2 {
        // For a unique channel, entries with the same channel name but different params are
        // unsubscribed first, so only one parameter set stays active.
        if (socketChannel.isUnique) {
            removeDuplicateChannels(socketChannel.channel, socketChannel.params)
        }

        // Membership uses equality, so subscribing an equal channel twice keeps a single entry.
        if (socketChannel !in channels) {
            channels.add(socketChannel)
        }

        val channelId = socketChannel.identifier
        val subscribeCommand = buildCommandJson(channelId, SocketCommand.SUBSCRIBE)
        // When the state is not OPEN, nothing is sent now, and resubscribeChannels sends the
        // command once OPEN arrives.
        if (stateFlow.value.data == SocketState.OPEN) {
            sendMessage(subscribeCommand)
        }

        // All subscribers share incoming, and each subscriber keeps only messages whose identifier
        // matches its own channel.
        return incoming
            .filter { result ->
                val message = result.data as ParsedMessage?
                message?.identifier == channelId
            }
            .map { it.copy(resultCode = MessagePairMapper) }
    }

    override fun unsubscribe(socketChannel: SocketChannel) {
        val unsubscribeCommand = buildCommandJson(socketChannel.identifier, SocketCommand.UNSUBSCRIBE)
        if (socketChannel in channels) {
            channels.remove(socketChannel)
        }
        // Sent whether or not the channel was listed, and dropped silently when no socket exists.
        sendMessage(unsubscribeCommand)
    }

    // Relays socket messages up to and including the first error, parsing their payload.
    private suspend fun forwardMessages(connectionSource: ConnectionSource) {
        gu.i_2.S(connectionSource.messages()) { result ->
            emit(result)
            result.status != RepositoryResult.Status.ERROR
        }
            .collect { result ->
                incoming.emit(result.copy(resultCode = MessageParser))
            }
    }

    /**
     * Runs state and message collection as separate coroutines in the caller's scope, so each side
     * is consumed independently.
     */
    private fun launchCollectors(connectionSource: ConnectionSource, scope: k0_2) {
        du.g_2.d(scope, y0_2.b()) {
            collectConnection(connectionSource, scope)
        }
        du.g_2.d(scope, y0_2.b()) {
            forwardMessages(connectionSource)
        }
    }

    // Publishes connection states; reconnects on the reconnect message, otherwise resubscribes once open.
    private suspend fun collectConnection(connectionSource: ConnectionSource, scope: k0_2) {
        gu.i_2.S(connectionSource.states()) { result ->
            emit(result)
            result.status != RepositoryResult.Status.ERROR
        }
            .collect { connectionResult ->
                stateFlow.emit(connectionResult)
                // This is true only for ConnectionSource.reconnectMessage, and that case schedules
                // a reconnect.
                val isConnected = connectionResult.message == ConnectionSource.reconnectMessage
                val shouldResubscribe =
                    connectionResult.data == SocketState.OPEN && channels.isNotEmpty()

                // Clearing connectJob first makes connectLocked always launch a fresh reconnect.
                if (isConnected) {
                    connectJob?.let { u1_2.a_2.a(it, null, 1, null) }
                    connectJob = null
                    connectLocked(scope)
                } else if (shouldResubscribe) {
                    resubscribeChannels()
                }
            }
    }

    private fun removeDuplicateChannels(channel: String, params: Map<*, *>) {
        // Duplicates are gathered into a separate list first, because unsubscribe removes entries
        // from channels.
        val duplicates = channels.filter { it.channel == channel && it.params != params }
        duplicates.forEach(::unsubscribe)
    }

    /**
     * connectMutex guards the check-and-set of connectJob. The job tears down the socket, calls
     * du.u0_2.a with 5000L, then runs connect(scope) again and discards the flow it returns.
     */
    private suspend fun connectLocked(scope: k0_2) {
        connectMutex.e(null)
        try {
            if (connectJob == null) {
                connectJob = du.g_2.d(scope, y0_2.b()) {
                    disconnect(closeSocket = false)
                    du.u0_2.a(5000L)
                    connect(scope)
                }
            }
        } finally {
            connectMutex.d(null)
        }
    }

    private fun buildClient(): z_2 =
        z_2.a_2()
            .M(30000L, TimeUnit.MILLISECONDS)
            .e(30000L, TimeUnit.MILLISECONDS)
            .K(30000L, TimeUnit.MILLISECONDS)
            .N(true)
            .c()

    private fun buildRequest(token: String): b0_2 =
        b0_2.a_2()
            .d(ApiRequest.shared.acceptHeader.key, ApiRequest.shared.acceptHeader.value)
            .d(ApiRequest.shared.originHeader.key, ApiRequest.shared.originHeader.value)
            .d(ApiRequest.shared.platformHeader.key, ApiRequest.shared.platformHeader.value)
            .j("wss://realtime.service.example/cable?token=$token")
            .b()

    private fun buildCommandJson(
        identifier: String,
        command: SocketCommand,
    ): String =
        Gson().toJson(
            k_2().apply {
                J("command", command.command)
                J("identifier", identifier)
            },
        )

    private fun connectSocket(token: String, listener: ConnectionSource): h0_2 {
        val client = buildClient()
        val ws = client.D(buildRequest(token), listener)
        client.q().c().shutdown()
        return ws
    }

    private fun resubscribeChannels() {
        // Iterates a copy of the list, since subscribe may evict duplicates; channels evicted
        // during the walk are skipped.
        channels.toList().forEach { if (it in channels) subscribe(it) }
    }

    /**
     * Does nothing when no socket is open.
     */
    fun sendMessage(message: String) {
        webSocket?.send(message)
    }

    companion object {
        /**
         * connect puts this into its error results.
         */
        private val DEFAULT_CHANNEL = ErrorMapper.messageFor("default")
    }
}
