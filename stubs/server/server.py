#!/usr/bin/env python3
"""Stand-in for the app's two servers, on this machine only (127.0.0.1).

- The status database: GET /<path>.json gives that node of data/database.json, as the realtime
  database's REST interface does (the app reads /tblStatus.json).
- The video status API: GET /api/categories lists the categories with their videos and counts;
  POST /api/count (form fields key, videoId, deviceId, type = View, Download or Share) adds one to
  that video's count, and is refused (403) without a key; GET /videos/<file> and /images/<file>
  serve the files in data/.
Counts start from data/videos.json and are kept in memory while the server runs.

Usage: server.py [port]   (default 8099)
"""
import json
import os
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlparse

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data")
COUNT_FIELDS = {"View": "noOfView", "Download": "noOfDownload", "Share": "noOfShare"}

with open(os.path.join(DATA, "database.json"), encoding="utf-8") as f:
    DATABASE = json.load(f)
with open(os.path.join(DATA, "videos.json"), encoding="utf-8") as f:
    CATEGORIES = json.load(f)
VIDEOS = {video["videoId"]: video for category in CATEGORIES for video in category["videos"]}
LOCK = threading.Lock()


class Handler(BaseHTTPRequestHandler):
    def send(self, code, body, content_type="application/json"):
        if not isinstance(body, bytes):
            body = json.dumps(body).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def video_json(self, video):
        host = "http://" + self.headers.get("Host", "127.0.0.1")
        shown = {key: str(value) for key, value in video.items()}
        shown["link"] = host + "/videos/" + video["file"]
        shown["imageLink"] = host + "/images/" + video["image"]
        return shown

    def do_GET(self):
        path = unquote(urlparse(self.path).path)
        if path == "/api/categories":
            with LOCK:
                info = [{"categoryId": c["categoryId"], "categoryName": c["categoryName"],
                         "videos": [self.video_json(v) for v in c["videos"]]} for c in CATEGORIES]
            self.send(200, {"status": "success", "info": info})
        elif path.startswith("/videos/") or path.startswith("/images/"):
            name = os.path.basename(path)
            file = os.path.join(DATA, path.split("/")[1], name)
            if not name or not os.path.isfile(file):
                self.send(404, {"status": "error", "message": "no such file"})
                return
            with open(file, "rb") as f:
                self.send(200, f.read(), "video/mp4" if path.startswith("/videos/") else "image/png")
        elif path.endswith(".json"):
            node = DATABASE
            for part in [p for p in path[:-len(".json")].split("/") if p]:
                node = node.get(part) if isinstance(node, dict) else None
            self.send(200, node)
        else:
            self.send(404, {"status": "error", "message": "not found"})

    def do_POST(self):
        if urlparse(self.path).path != "/api/count":
            self.send(404, {"status": "error", "message": "not found"})
            return
        length = int(self.headers.get("Content-Length", "0"))
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode("utf-8")).items()}
        if not form.get("key"):
            self.send(403, {"status": "error", "message": "API key required"})
            return
        video = VIDEOS.get(form.get("videoId"))
        field = COUNT_FIELDS.get(form.get("type"))
        if video is None or field is None:
            self.send(400, {"status": "error", "message": "unknown video or type"})
            return
        with LOCK:
            video[field] = int(video[field]) + 1
            count = video[field]
        self.send(200, {"status": "success", "message": form["type"] + " counted: " + str(count)})

    def log_message(self, fmt, *args):
        pass


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8099
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("stub server listening on http://127.0.0.1:%d" % port, flush=True)
    server.serve_forever()
