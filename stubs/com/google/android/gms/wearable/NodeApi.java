// Stand-in for the wearable data layer's NodeApi: this device and one paired device, always connected (both live in this process).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.List;

public final class NodeApi {
    static final Node LOCAL = new Node("local-node", "This device");
    static final Node PEER = new Node("peer-node", "Paired device");

    NodeApi() {
    }

    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        // This is always the one fixed peer, whatever the client's state, while Play services
        // lists only the nodes that are reachable, which may be none.
        return PendingResults.immediatePendingResult(new GetConnectedNodesResult(Collections.singletonList(PEER)));
    }

    public PendingResult<GetLocalNodeResult> getLocalNode(GoogleApiClient client) {
        return PendingResults.immediatePendingResult(new GetLocalNodeResult(LOCAL));
    }

    public static final class GetConnectedNodesResult implements Result {
        private final List<Node> nodes;

        GetConnectedNodesResult(List<Node> nodes) { this.nodes = nodes; }

        public List<Node> getNodes() { return nodes; }
        @Override public Status getStatus() { return Status.RESULT_SUCCESS; }
    }

    public static final class GetLocalNodeResult implements Result {
        private final Node node;

        GetLocalNodeResult(Node node) { this.node = node; }

        public Node getNode() { return node; }
        @Override public Status getStatus() { return Status.RESULT_SUCCESS; }
    }
}
